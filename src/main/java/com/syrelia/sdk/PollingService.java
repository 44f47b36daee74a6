/*
 * IntentService that retries verification of Google Play purchases saved in SdkConfig.cache under
 * GP_Purchases. onHandleIntent runs on the service's worker thread and reloads the list on each
 * pass. Each purchase goes to ApiClient.verifyGooglePurchase, or to reportPayError once it is
 * older than an hour, and the loop then sleeps 3 seconds. It returns, ending the service, once no
 * list has been found or the held list is empty.
 */
package com.syrelia.sdk;

import android.app.IntentService;
import android.content.Intent;

import com.google.billing.v3.Purchase;
import com.syrelia.sdk.http.PurchaseList;
import com.syrelia.sdk.log.SdkLogger;

import java.util.ArrayList;
import java.util.Date;

public class PollingService extends IntentService {

    /**
     * Keeps the last list found, so a pass where the cache yields null reuses it.
     */
    PurchaseList purchaseCache;
    int pollCount = 0;

    public PollingService() {
        super("MF_PollingService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    protected void onHandleIntent(Intent workIntent) {

        while (true) {
            if (SdkConfig.cache != null) {
                PurchaseList cached = (PurchaseList) SdkConfig.cache.getObject("GP_Purchases");
                if (cached != null) purchaseCache = cached;
            }
            if (purchaseCache == null) return;
            if (purchaseCache.purchases.isEmpty()) return;

            // A copy is walked: the answers remove entries on the main thread meanwhile.
            for (Purchase purchase : new ArrayList<>(purchaseCache.purchases)) {
                SdkLogger.log(purchase.toString());
                //超过1小时的订单不再验证，改为上报超时
                if (purchase.occured_time + 60 * 60 * 1000 < new Date().getTime()) {
                    notifyTimeout(purchase);
                    continue;
                }
                verifyPurchase(purchase);
            }
            try {
                // Each pass sends a request for every purchase still listed, so a purchase that
                // stays in the list is sent again 3 seconds later.
                Thread.sleep(1000 * 3);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void verifyPurchase(Purchase purchase) {
        ApiClient.verifyGooglePurchase(purchase.getOriginalJson(), purchase.getSignature(), purchase.getDeveloperPayload(), new PurchaseVerifyCallback(this, purchase));
    }

    private void notifyTimeout(Purchase purchase) {
        ApiClient.reportPayError(purchase.getOriginalJson(), purchase.getSignature(), purchase.getDeveloperPayload(), purchase.occured_time, "GPNotify Time out", new LogUploadCallback(this, purchase));
    }
}
