/*
 * Handles a login or registration reply: saves the username with a fixed password marker, stores
 * the token, reports new users to the event tracker, then runs auto-login and closes the shared
 * dialog; failures go to the SDK's LoginFail.
 */
package com.syrelia.sdk;

import android.content.Context;

import com.syrelia.sdk.bean.LoginResult;
import com.syrelia.sdk.stats.EventTracker;
import com.syrelia.sdk.http.ResponseCallback;
import com.syrelia.sdk.utils.CredentialStore;
import com.syrelia.sdk.utils.Preferences;

class LoginSuccessCallback extends ResponseCallback<LoginResult> {
    final MSSdk sdk;
    final Context context;

    LoginSuccessCallback(MSSdk sdk, Context context) {
        this.sdk = sdk;
        this.context = context;
    }

    @Override
    public void onSuccess(LoginResult response) {
        CredentialStore.save(this.context, response.username, "TRY_LOGIN_PASSWORD");
        // Joining with an empty string stores "null" rather than throwing when the token is null.
        Preferences.getInstance(this.context).putString("token", "" + response.token);
        if (response.isNew == 1) {
            EventTracker.getInstance().onRegister(this.context);
        }
        sdk.AutoLogin(this.context, new EmptyAutoLoginListener(this));
        if (MSSdk.dialog.isShowing()) {
            MSSdk.dialog.dismiss();
        }
    }

    @Override
    public void onFailure(int code, String desc) {
        sdk.LoginFail(code, desc);
    }
}
