/*
 * Shows the sign-up form, built from layout and view ids looked up by name at runtime. Back
 * returns the hosting activity to the login view; sign-up reads the four fields plus the device's
 * Android ID and sends them to ApiClient.register. The account and password are kept in
 * package-visible fields so RegisterCallback can save them after a successful reply.
 */
package com.syrelia.sdk.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syrelia.sdk.ApiClient;
import com.syrelia.sdk.utils.DeviceUtils;

public class RegisterView extends LinearLayout implements View.OnClickListener {

    MSActivity activity;
    private Resources resources;
    private String packageName;
    private View rootView;
    private int backId;
    private int signUpId;

    private EditText accountField;
    private EditText passwordField;
    private EditText rePasswordField;
    private EditText emailField;
    String accountText;
    String passwordText;

    public RegisterView(Context context) {
        super(context);

        // The context must be an MSActivity, otherwise this cast throws ClassCastException.
        this.activity = ((MSActivity) context);
        setupViews();
    }

    public void setupViews() {
        this.resources = this.activity.getResources();
        this.packageName = this.activity.getPackageName();
        // getIdentifier returns 0 when no resource has that name, and findViewById then finds
        // nothing.
        this.backId = this.resources.getIdentifier("back", "id", this.packageName);
        this.signUpId = this.resources.getIdentifier("sign_up", "id", this.packageName);
        this.rootView = LayoutInflater.from(this.activity).inflate(this.resources.getIdentifier("mf_register_layout", "layout", this.packageName), this);

        this.accountField = ((EditText)this.rootView.findViewById(this.resources.getIdentifier("account", "id", this.packageName)));
        this.passwordField = ((EditText)this.rootView.findViewById(this.resources.getIdentifier("password", "id", this.packageName)));
        this.rePasswordField = ((EditText)this.rootView.findViewById(this.resources.getIdentifier("re_password", "id", this.packageName)));
        this.emailField = ((EditText)this.rootView.findViewById(this.resources.getIdentifier("email", "id", this.packageName)));
        this.rootView.findViewById(this.backId).setOnClickListener(this);
        this.rootView.findViewById(this.signUpId).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String deviceId="";
        if (view.getId() == this.backId) {
            // Replaces this form with a fresh login view built with 0 and 0.
            this.activity.showView(new LoginView(getContext(), 0, 0));
        } else if (view.getId() == this.signUpId) {
            // Stored in fields rather than locals because RegisterCallback reads them after the
            // request completes.
            this.accountText = this.accountField.getText().toString();
            this.passwordText =this.passwordField.getText().toString();
            String rePasswordText =this.rePasswordField.getText().toString();
            String emailText =this.emailField.getText().toString();
            // If reading the Android ID throws, deviceId stays empty and registration still goes
            // ahead.
            try {
                deviceId= DeviceUtils.getAndroidId(view.getContext());

            }catch (Exception e){

            }
            // The reply goes to RegisterCallback, which closes the activity or shows the error.
            ApiClient.register(this.accountText, this.passwordText, rePasswordText, emailText, deviceId, new RegisterCallback(this));
        }
    }

}
