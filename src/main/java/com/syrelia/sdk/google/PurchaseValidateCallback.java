/*
 * Handles the server's answer to a Google Play purchase verification. The body "ok" removes the
 * purchase from the cached list, reports success to the app listener and records a purchase event
 * with the current pay amount. Any other body, or a failed request, reports failure to the
 * listener and starts PollingService. In every case the activity is finished afterwards.
 */
package com.syrelia.sdk.google;

import android.content.Intent;
import android.util.Log;

import com.google.billing.v3.Purchase;
import com.syrelia.sdk.IMSListenter;
import com.syrelia.sdk.MSSdk;
import com.syrelia.sdk.PollingService;
import com.syrelia.sdk.SdkConfig;
import com.syrelia.sdk.log.SdkLogger;
import com.syrelia.sdk.stats.EventTracker;
import com.syrelia.sdk.http.ResponseCallback;

class PurchaseValidateCallback extends ResponseCallback {
    final GPBridgeActivity activity;
    final Purchase purchase;

    PurchaseValidateCallback(GPBridgeActivity ac, Purchase p) {
        this.activity = ac;
        this.purchase = p;
    }

    @Override
    public void verifyAndParse(String body) {
        if (body.equals("ok")) {
            // purchase success and remove cache data
            activity.purchaseCache.purchases.remove(this.purchase);
            SdkConfig.cache.put("GP_Purchases", activity.purchaseCache);
            MSSdk.mfContext.listener.onSuccess(IMSListenter.PAY, "success");
            // Throws if currentPayAmount isn't numeric, after the success callback has already run.
            double amount = Double.valueOf(SdkConfig.currentPayAmount);
            EventTracker.getInstance().onPurchase(
                    this.purchase.getDeveloperPayload(),
                    amount
            );
        } else {
            // validation failed, the purchase stays cached for the polling service
            MSSdk.mfContext.listener.onFaild(IMSListenter.PAY, 205, "server validate fail");
            Log.e("pay", "pay error");
            Intent intent = new Intent(activity, PollingService.class);
            activity.startService(intent);
        }

        // Runs after either branch, so the purchase activity always closes once the server has
        // replied.
        activity.finish();
    }

    @Override
    public void onFailure(int code, String error) {
        SdkLogger.log("pay server err");
        // request failed, the purchase stays cached for the polling service
        MSSdk.mfContext.listener.onFaild(IMSListenter.PAY, 206, "pay fail");
        Log.e("pay", "pay fail");
        Intent intent = new Intent(activity, PollingService.class);
        activity.startService(intent);
        activity.finish();
    }
}
