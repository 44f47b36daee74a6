/*
 * Handles the server's check of a Google Play purchase held by the polling service. A reply of
 * exactly "ok" completes the payment; any other reply, or a failed request, reports a pay failure
 * to the game's listener.
 */
package com.syrelia.sdk;

import android.util.Log;

import com.google.billing.v3.Purchase;
import com.syrelia.sdk.stats.EventTracker;
import com.syrelia.sdk.http.ResponseCallback;
import com.syrelia.sdk.log.SdkLogger;

class PurchaseVerifyCallback extends ResponseCallback {
    final PollingService service;
    final Purchase purchase;

    PurchaseVerifyCallback(PollingService service, Purchase purchase) {
        this.service = service;
        this.purchase = purchase;
    }

    @Override
    public void verifyAndParse(String response) {
        if (response.equals("ok")) {
            // verified purchases are dropped from the pending cache
            service.purchaseCache.purchases.remove(this.purchase);
            SdkConfig.cache.put("GP_Purchases", service.purchaseCache);
            // The amount is parsed from the stored current pay amount, not from the purchase, and
            // sent with the purchase's developer payload.
            double amount = Double.valueOf(SdkConfig.currentPayAmount);
            EventTracker.getInstance().onPurchase(this.purchase.getDeveloperPayload(), amount);
            MSSdk.mfContext.listener.onSuccess(IMSListenter.PAY, "success");
        } else {
            // Code 205 marks a rejected purchase; 206 below marks a request that failed.
            MSSdk.mfContext.listener.onFaild(IMSListenter.PAY, 205, "server validate fail");
            Log.e("pay", "pay error");
        }
    }

    @Override
    public void onFailure(int code, String desc) {
        SdkLogger.log("gp notify server err");
        Log.e("pay", "pay fail");
        MSSdk.mfContext.listener.onFaild(IMSListenter.PAY, 206, "pay fail");
    }
}
