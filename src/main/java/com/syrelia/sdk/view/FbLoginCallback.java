/*
 * Handles the server's reply to a web-page login: success stores the token, saves the email with a
 * fixed marker as its password, records a registration for new accounts and starts auto login;
 * failure closes the activity and reports the error.
 */
package com.syrelia.sdk.view;

import com.syrelia.sdk.MSSdk;
import com.syrelia.sdk.http.ResponseCallback;
import com.syrelia.sdk.stats.EventTracker;
import com.syrelia.sdk.bean.LoginResult;
import com.syrelia.sdk.utils.CredentialStore;
import com.syrelia.sdk.utils.Preferences;

class FbLoginCallback extends ResponseCallback<LoginResult> {
    final WebLoginView.JsBridge bridge;
    final String email;


    FbLoginCallback(WebLoginView.JsBridge jsBridge, String email) {
        this.bridge = jsBridge;
        this.email = email;
    }


    @Override
    public void onSuccess(LoginResult result) {
        Preferences.getInstance(bridge.loginView.getContext())
                .putString("token", "" + result.token);
        // If this marker later reaches LoginView's password field, its login button opens the web
        // login instead of sending it to the server.
        CredentialStore.save(bridge.loginView.context, email, "FB_LOGIN_PASSWORD");

        if (result.isNew == 1) {
            EventTracker.getInstance().onRegister(bridge.loginView.context);
        }
        MSSdk.getInstance().AutoLogin(bridge.loginView.getContext(), null);
    }


    @Override
    public void onFailure(int code, String msg) {
        bridge.loginView.activity.finish();
        MSSdk.getInstance().LoginFail(code, msg);
    }
}
