/*
 * Handles the server reply to uploading a cached Google Play purchase: the raw reply is logged and
 * parsed as an ApiResponse, and on the success message code the purchase is removed from the
 * polling service's cache, which is then saved again under GP_Purchases.
 */
package com.syrelia.sdk;

import com.alibaba.fastjson.JSONObject;
import com.google.billing.v3.Purchase;
import com.syrelia.sdk.http.ApiResponse;
import com.syrelia.sdk.http.ResponseCallback;
import com.syrelia.sdk.log.SdkLogger;

class LogUploadCallback extends ResponseCallback {
    final PollingService service;
    final Purchase purchase;

    LogUploadCallback(PollingService service, Purchase purchase) {
        this.service = service;
        this.purchase = purchase;
    }

    @Override
    public void verifyAndParse(String response) {
        SdkLogger.log(response);
        try {
            ApiResponse resp = JSONObject.parseObject(response, ApiResponse.class);
            // Any other code, or a parse error, leaves the purchase in the cache.
            if (resp.messageCode == 10770) {
                SdkLogger.log("log upload success");
                this.service.purchaseCache.purchases.remove(this.purchase);
                SdkConfig.cache.put("GP_Purchases", this.service.purchaseCache);
            }
        } catch (Exception e) {
            SdkLogger.log("log upload server response exception!");
        }

    }

    @Override
    public void onFailure(int code, String desc) {
        SdkLogger.log("log upload server err");
    }
}
