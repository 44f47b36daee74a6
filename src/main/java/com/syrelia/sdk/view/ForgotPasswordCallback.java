/*
 * Reacts to the password reset request: success shows a localized confirmation toast and returns
 * the activity to the login view; failure toasts the server message, which reads "null" when the
 * message is null.
 */
package com.syrelia.sdk.view;

import android.widget.Toast;

import com.syrelia.sdk.http.ResponseCallback;

class ForgotPasswordCallback extends ResponseCallback<String> {
    final ForgotPasswordView view;

    ForgotPasswordCallback(ForgotPasswordView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(String raw) {
        int msgId = view.resources.getIdentifier("mf_send_email_success", "string", view.packageName);
        Toast.makeText(view.getContext(), msgId, Toast.LENGTH_LONG).show();
        view.activity.showView(new LoginView(view.activity, 0, 0));
    }

    @Override
    public void onFailure(int code, String msg) {
        Toast.makeText(view.getContext(), "" + msg, Toast.LENGTH_LONG).show();
    }
}
