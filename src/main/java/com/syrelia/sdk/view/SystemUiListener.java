/*
 * Re-hides the navigation bar through MSSdk each time the system UI visibility of MSActivity's
 * window changes.
 */
package com.syrelia.sdk.view;

import android.view.View;

import com.syrelia.sdk.MSSdk;

class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    final MSActivity activity;


    SystemUiListener(MSActivity ac) {
        this.activity = ac;
    }


    @Override
    public void onSystemUiVisibilityChange(int flags) {
        MSSdk.getInstance().hideNav(this.activity);
    }
}
