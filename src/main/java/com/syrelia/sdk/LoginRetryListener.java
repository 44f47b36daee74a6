/*
 * Auto-login listener that opens the SDK activity with the saved context when auto-login reports
 * an error.
 */
package com.syrelia.sdk;

import android.content.Context;

class LoginRetryListener implements IAutoLoginListener {
    final MSSdk sdk;
    final Context context;

    LoginRetryListener(MSSdk sdk, Context context) {
        this.sdk = sdk;
        this.context = context;
    }

    @Override
    public void onError() {
        sdk.openSdkActivity(this.context);
    }
}
