/*
 * Password reset screen hosted by MSActivity: init() inflates a layout found by resource name and
 * routes taps on back and send through one onClick. Back returns to the login view; send posts the
 * typed email to ApiClient.resetPassword with a ForgotPasswordCallback that handles the reply.
 */
package com.syrelia.sdk.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syrelia.sdk.ApiClient;

public class ForgotPasswordView extends LinearLayout implements View.OnClickListener {
    MSActivity activity;
    Resources resources;
    String packageName;
    private View rootView;
    private EditText emailField;
    private int sendId;
    private int backId;
    private Context context;

    public ForgotPasswordView(Context context) {
        super(context);
        this.context = context;
        // The context passed in must be an MSActivity, or this cast throws ClassCastException.
        this.activity = (MSActivity) context;
        init();
    }

    public void init() {
        resources = context.getResources();
        packageName = context.getPackageName();

        // IDs are resolved by name from the host app's package; a name that is not found yields 0.
        sendId = resources.getIdentifier("find_psw", "id", packageName);
        backId = resources.getIdentifier("back", "id", packageName);

        int layoutId = resources.getIdentifier("mf_forgot_password_layout", "layout", packageName);
        rootView = LayoutInflater.from(context).inflate(layoutId, this);
        int emailId = resources.getIdentifier("email", "id", packageName);
        emailField = (EditText) rootView.findViewById(emailId);

        rootView.findViewById(backId).setOnClickListener(this);
        rootView.findViewById(sendId).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == backId) {
            activity.showView(new LoginView(activity, 0, 0));
        } else if (v.getId() == sendId) {
            ApiClient.resetPassword(emailField.getText().toString(), new ForgotPasswordCallback(this));
        }
    }
}
