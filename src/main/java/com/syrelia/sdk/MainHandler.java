/*
 * Finishes each SDK result on the handler's thread before the game sees it. It closes the loading
 * dialog, applies login and logout side effects, calls the game's listener, then hides navigation
 * again when enabled.
 */
package com.syrelia.sdk;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.appsflyer.AppsFlyerLib;
import com.syrelia.sdk.stats.EventTracker;

class MainHandler extends Handler {
    final MSSdk sdk;

    MainHandler(MSSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void handleMessage(Message msg) {
        // arg2 is the error code; ListenerBridge sets 0 for success.
        if (msg.arg2 == 0) {
            int fuc = msg.arg1;
            String json = (String) msg.obj;
            if (MSSdk.mProgressDialog != null && MSSdk.mProgressDialog.isShowing()) {
                MSSdk.mProgressDialog.dismiss();
            }
            if (fuc == IMSListenter.LOGIN) {
                SdkConfig.floatShown = true;
                sdk.floatService.showFloat();
                // The login JSON needs to be an object with a uuid field; OpenPayCenter and MOLPay
                // use this uuid as proof of login.
                SdkConfig.uuid = (String) JSONObject.parseObject(json).get("uuid");
                AppsFlyerLib.getInstance().setCustomerUserId(SdkConfig.uuid);
                EventTracker.getInstance().afterLogin();
            }

            if (fuc == IMSListenter.LOGOUT) {
                SdkConfig.floatShown = false;
                sdk.floatService.hideFloat();
            }

            MSSdk.listener.onSuccess(fuc, json);
            // Runs after the game's callback, using MSSdk.mContext as the window's Activity.
            if (SdkConfig.hideNavEnabled) sdk.hideNav(MSSdk.mContext);

        } else {
            int fuc = msg.arg1;
            int code = msg.arg2;
            String json = (String) msg.obj;
            if (MSSdk.mProgressDialog != null && MSSdk.mProgressDialog.isShowing()) {
                MSSdk.mProgressDialog.dismiss();
            }
            MSSdk.listener.onFaild(fuc, code, json);
            if (SdkConfig.hideNavEnabled) sdk.hideNav(MSSdk.mContext);
        }
    }
}
