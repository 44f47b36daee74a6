/*
 * Handles Amazon's purchase response. Once the manager is active, a successful request sends its
 * user id, receipt id and AmazonPayConfig.orderId to the server. The server's verdict is then
 * reported to the game listener under PAY.
 */
package com.syrelia.sdk.amazon;

import android.util.Log;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.model.PurchaseResponse;
import com.syrelia.sdk.ApiClient;
import com.syrelia.sdk.IMSListenter;
import com.syrelia.sdk.MSSdk;
import com.syrelia.sdk.http.ResponseCallback;

/**
 * Sends a successful Amazon purchase's receipt to the server and reports the payment result.
 */
public class SamplePurchasingListener implements PurchasingListener {
    final SampleIapManager manager;

    public SamplePurchasingListener(SampleIapManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse response) {
        Log.d("Amazon", "onPurchaseResponse: " + response.getRequestStatus());
        // Responses that arrive before SampleIapManager.activate are dropped, and the game gets no
        // callback for them.
        if (!manager.active) {
            return;
        }
        if (response.getRequestStatus() != PurchaseResponse.RequestStatus.SUCCESSFUL) {
            // Every status other than SUCCESSFUL reports -110 without contacting the server.
            MSSdk.mfContext.listener.onFaild(IMSListenter.PAY, -110, "pay fail");
            return;
        }
        // orderId is read from the static config at this moment, so it must still hold the order
        // this purchase was started for.
        ApiClient.notifyAmazon(response.getUserData().getUserId(), response.getReceipt().getReceiptId(),
                AmazonPayConfig.orderId, new ResponseCallback() {
                    @Override
                    public void verifyAndParse(String body) {
                        // Only a body of exactly ok counts as paid. Any other body reports 205,
                        // and a failed request reports 206.
                        if ("ok".equals(body)) {
                            MSSdk.mfContext.listener.onSuccess(IMSListenter.PAY, "success");
                        } else {
                            MSSdk.mfContext.listener.onFaild(IMSListenter.PAY, 205, "server validate fail");
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        MSSdk.mfContext.listener.onFaild(IMSListenter.PAY, 206, "pay fail");
                    }
                });
    }
}
