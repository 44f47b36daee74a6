package com.syrelia.sdk.amazon;

import android.content.Context;
import android.util.Log;

import com.amazon.device.iap.PurchasingService;

/**
 * Starts the Amazon purchase of AmazonPayConfig.productId for a server order.
 */
public class AmazonPurchaseTask {
    /**
     * orderId is only logged. The product comes from AmazonPayConfig.productId, so that must be
     * set first.
     */
    public void purchase(Context context, String orderId) {
        String requestId = PurchasingService.purchase(AmazonPayConfig.productId);
        Log.d("Amazon", "purchase: order " + orderId + ", requestId (" + requestId + ")");
    }
}
