/*
 * Handles the account-and-password login reply: success stores the token, closes the activity,
 * saves the credentials and starts auto login; failure reports to MSSdk and toasts either the
 * server message or a localized network error when the message is null.
 */
package com.syrelia.sdk.view;

import android.widget.Toast;

import com.syrelia.sdk.MSSdk;
import com.syrelia.sdk.http.ResponseCallback;
import com.syrelia.sdk.bean.LoginResult;
import com.syrelia.sdk.utils.ConfigUtil;
import com.syrelia.sdk.utils.CredentialStore;
import com.syrelia.sdk.utils.Preferences;

class LoginCallback extends ResponseCallback<LoginResult> {
    final LoginView view;

    LoginCallback(LoginView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(LoginResult result) {
        Preferences.getInstance(view.getContext())
                .putString("token", "" + result.token);

        view.activity.finish();
        // account and password are the values LoginView read from its fields just before calling
        // ApiClient.login.
        CredentialStore.save(view.context, view.account, view.password);
        MSSdk.getInstance().AutoLogin(view.getContext(), null);
    }

    @Override
    public void onFailure(int code, String msg) {
        MSSdk.getInstance().LoginFail(code, msg);
        if (msg == null) {
            msg = ConfigUtil.getString(view.context, "mf_net_exception");
            Toast.makeText(view.getContext(), msg, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(view.getContext(), "" + msg, Toast.LENGTH_LONG).show();
        }
    }
}
