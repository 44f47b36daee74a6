/*
 * Stand-in for Amazon in-app purchasing (a billing service): a purchase answers FAILED (not paid)
 * unless the caller has set the next one to be paid with setNextPurchasePaid(true). The response
 * comes to the registered listener on the main looper.
 */
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.PurchaseResponse;

import java.util.UUID;

public class PurchasingService {
    public static final boolean IS_SANDBOX_MODE = true;
    private static PurchasingListener listener;
    private static boolean nextPurchasePaid;
    private static final String userId = "amzn-" + UUID.randomUUID();

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    public static synchronized void setNextPurchasePaid(boolean paid) {
        nextPurchasePaid = paid;
    }

    /**
     * Returns a plain String; the real purchase returns a RequestId object.
     */
    public static String purchase(String sku) {
        String requestId = UUID.randomUUID().toString();
        boolean paid;
        synchronized (PurchasingService.class) {
            paid = nextPurchasePaid;
            nextPurchasePaid = false;
        }
        PurchaseResponse response = new PurchaseResponse(requestId, paid, userId);
        PurchasingListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onPurchaseResponse(response));
        }
        return requestId;
    }
}
