/*
 * Close-button handler for WebFloatView: it dismisses the SDK's shared progress dialog if it is
 * showing, then finishes the hosting MSActivity.
 */
package com.syrelia.sdk.floatwindow;

import android.view.View;

import com.syrelia.sdk.MSSdk;

class WebCloseListener implements View.OnClickListener {
    final WebFloatView webFloatView;

    WebCloseListener(WebFloatView webFloatView) {
        this.webFloatView = webFloatView;
    }

    @Override
    public void onClick(View view) {
        if (MSSdk.mProgressDialog.isShowing()) {
            MSSdk.mProgressDialog.dismiss();
        }

        webFloatView.activity.finish();
    }
}
