/*
 * Handles the server reply to a registration sent by RegisterView. On success it closes the
 * activity, stores the token, records a register event, saves the account and password the view
 * captured, then starts an auto-login; on failure it reports a login failure to the SDK and shows
 * the message.
 */
package com.syrelia.sdk.view;

import android.widget.Toast;

import com.syrelia.sdk.MSSdk;
import com.syrelia.sdk.stats.EventTracker;
import com.syrelia.sdk.bean.LoginResult;
import com.syrelia.sdk.http.ResponseCallback;
import com.syrelia.sdk.utils.CredentialStore;
import com.syrelia.sdk.utils.Preferences;

class RegisterCallback extends ResponseCallback<LoginResult>{
    final RegisterView owner;

    RegisterCallback(RegisterView register) {
        this.owner = register;
    }

    @Override
    public void onSuccess(LoginResult result) {
        this.owner.activity.finish();

        // Appending "" stores the text "null" when the token is null.
        Preferences.getInstance(this.owner.getContext()).putString("token",result.token+"");

        EventTracker.getInstance().onRegister(this.owner.activity);

        //存储此次登录的帐号
        CredentialStore.save(this.owner.activity, this.owner.accountText, this.owner.passwordText);

        MSSdk.getInstance().AutoLogin(this.owner.getContext(), null);

    }

    @Override
    public void onFailure(int code, String message) {
        MSSdk.getInstance().LoginFail(code, message);
        Toast.makeText(this.owner.getContext(), message+"", Toast.LENGTH_LONG).show();
    }
}
