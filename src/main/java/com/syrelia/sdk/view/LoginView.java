/*
 * Main login screen hosted by MSActivity. init() inflates the layout by resource name, fills the
 * fields from encrypted credentials kept in the "info" preferences, applies optional icons
 * supplied by MSSdk and shows the SDK version. onClick then dispatches on the tapped view's id:
 * sign up and forgot password swap in other views, the login button chooses between two marker
 * passwords and a server login, and the web and visitor buttons start their own flows.
 */
package com.syrelia.sdk.view;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrelia.sdk.ApiClient;
import com.syrelia.sdk.MSSdk;
import com.syrelia.sdk.SdkConfig;
import com.syrelia.sdk.db.UserDatabase;
import com.syrelia.sdk.stats.EventTracker;
import com.syrelia.sdk.utils.CipherUtil;
import com.syrelia.sdk.utils.PermissionHelper;

public class LoginView extends LinearLayout implements View.OnClickListener {
    private int signUpButtonId = 0, forgotButtonId = 0;
    SharedPreferences prefs;
    UserDatabase accountStore;
    /**
     * Set from the fields on each login tap and read back by LoginCallback when saving
     * credentials.
     */
    String account = "";
    String password = "";
    String SEC_KEY_TEST = "YOUR_SECRET_KEY";
    MSActivity activity;
    Context context;
    private View rootView;
    private int loginButtonId;
    private int visitorButtonId;
    private int fbButtonId;
    private EditText accountField;
    private EditText passwordField;
    private Resources resources;
    private String packageName;
    private TextView versionText;
    private TextView visitorText;
    private TextView fbText;
    /**
     * Field initializers run before the constructor body, so these read MSSdk's icon ids before
     * init(); 0 means no icon is set.
     */
    private int visitorIconRes = MSSdk.getInstance().getVisiterIconResId();
    private int fbIconRes = MSSdk.getInstance().getFbIconResId();

    public LoginView(Context context, int something, int somethingelse) {
        super(context);
        this.context = context;
        // Throws ClassCastException unless the context is an MSActivity.
        this.activity = (MSActivity) context;
        init();
    }

    public void init() {
        resources = context.getResources();
        packageName = context.getPackageName();

        prefs = context.getSharedPreferences("info", Context.MODE_PRIVATE);
        accountStore = UserDatabase.getInstance(MSSdk.mContext);

        signUpButtonId = resources.getIdentifier("sign_up", "id", packageName);
        forgotButtonId = resources.getIdentifier("forgot_psw", "id", packageName);
        loginButtonId = resources.getIdentifier("login", "id", packageName);

        int layoutId = resources.getIdentifier("mf_user_login_layout", "layout", packageName);
        rootView = LayoutInflater.from(context).inflate(layoutId, this);
        int accountId = resources.getIdentifier("account", "id", packageName);
        accountField = (EditText) rootView.findViewById(accountId);
        int passwordId = resources.getIdentifier("password", "id", packageName);
        passwordField = (EditText) rootView.findViewById(passwordId);

        // Restore the saved, encrypted credentials
        if (prefs.getString("sharep", "") != null && !prefs.getString("sharep", "").equals("")) {
            // Each value is Base64 text that is decoded, decrypted by CipherUtil and read as
            // UTF-8; sharep holds the account and sharep1 the password.
            String sharep = prefs.getString("sharep", "");
            String sharep1 = prefs.getString("sharep1", "");
            // Any failure in decoding or decrypting either value skips restoring, and since both
            // fields are set only after both succeed, neither is filled.
            try {
                byte[] encryptedAccountBytes = Base64.decode(sharep.getBytes("UTF-8"), Base64.DEFAULT);
                byte[] accountBytes = CipherUtil.decrypt(encryptedAccountBytes);
                String savedAccount = new String(accountBytes, "UTF-8");
                byte[] encryptedPasswordBytes = Base64.decode(sharep1.getBytes("UTF-8"), Base64.DEFAULT);
                byte[] passwordBytes = CipherUtil.decrypt(encryptedPasswordBytes);
                String savedPassword = new String(passwordBytes, "UTF-8");
                accountField.setText(savedAccount);
                passwordField.setText(savedPassword);
            } catch (Exception e) {
            }
        }

        visitorButtonId = resources.getIdentifier("account_login_visitor", "id", packageName);
        // rootView is this view itself because inflate attached the layout to it, so this
        // findViewById searches the same children.
        visitorText = (TextView) findViewById(visitorButtonId);
        // A non-zero id from MSSdk replaces the top drawable of the visitor label.
        if (visitorIconRes != 0) {
            Drawable drawable = getResources().getDrawable(visitorIconRes);
            visitorText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }

        fbButtonId = resources.getIdentifier("account_login_fb", "id", packageName);
        fbText = (TextView) findViewById(fbButtonId);
        if (fbIconRes != 0) {
            Drawable drawable = getResources().getDrawable(fbIconRes);
            fbText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }

        int versionTxtId = resources.getIdentifier("version", "id", packageName);
        versionText = (TextView) findViewById(versionTxtId);
        versionText.setText(SdkConfig.sdkVersion);

        // Every button shares this listener; onClick tells them apart by the ids resolved above.
        rootView.findViewById(signUpButtonId).setOnClickListener(this);
        rootView.findViewById(forgotButtonId).setOnClickListener(this);
        rootView.findViewById(loginButtonId).setOnClickListener(this);
        rootView.findViewById(visitorButtonId).setOnClickListener(this);
        rootView.findViewById(fbButtonId).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // beforeLogin is recorded only for the sign up, web and visitor taps, not for the password
        // login or reset paths.
        if (v.getId() == signUpButtonId) {
            EventTracker.getInstance().beforeLogin();
            activity.showView(new RegisterView(activity));

        } else if (v.getId() == forgotButtonId) {
            activity.showView(new ForgotPasswordView(activity));
        } else if (v.getId() == loginButtonId) {
            account = accountField.getText().toString();
            password = passwordField.getText().toString();
            // Two marker passwords skip the server: the web-login marker opens WebLoginView, the
            // other closes this activity and hands off to MSSdk.Login3; any other text goes with
            // the account to ApiClient.login.
            if ("FB_LOGIN_PASSWORD".equals(password)) {
                activity.showView(new WebLoginView(context, activity));
            } else if ("TRY_LOGIN_PASSWORD".equals(password)) {
                activity.finish();
                MSSdk.getInstance().Login3(activity);
            } else {
                ApiClient.login(account, password, new LoginCallback(this));
            }

        } else if (v.getId() == fbButtonId) {
            EventTracker.getInstance().beforeLogin();
            activity.showView(new WebLoginView(context, activity));

        } else if (v.getId() == visitorButtonId) {
            EventTracker.getInstance().beforeLogin();
            // Visitor login first asks for external storage write permission with request code
            // 1002; results reach PermissionHelper through MSActivity.onRequestPermissionsResult,
            // and StoragePermissionCallback handles the grant or denial.
            PermissionHelper.requestPermissions(activity, 1002,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new StoragePermissionCallback(this));
        }
    }
}
