/*
 * Handles the payment page's back button by closing the hosting activity, hiding the SDK's shared
 * progress dialog if it is showing, and reporting the payment to the SDK listener as failed with
 * code 208.
 */
package com.syrelia.sdk.view;

import android.view.View;

import com.syrelia.sdk.IMSListenter;
import com.syrelia.sdk.MSSdk;

class PayBackClickListener implements View.OnClickListener {
    final PayWebView owner;

    PayBackClickListener(PayWebView payWebView) {
        this.owner = payWebView;
    }

    @Override
    public void onClick(View v) {
        owner.activity.finish();
        //取消进度条
        if(MSSdk.mProgressDialog.isShowing()){
            MSSdk.mProgressDialog.dismiss();
        }
        MSSdk.mfContext.listener.onFaild(IMSListenter.PAY, 208,"fail");
    }
}
