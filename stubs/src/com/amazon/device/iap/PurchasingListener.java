/*
 * Stand-in for Amazon in-app purchasing: the listener of purchase responses.
 */
package com.amazon.device.iap;

import com.amazon.device.iap.model.PurchaseResponse;

/**
 * The real listener also has user, product and update responses.
 */
public interface PurchasingListener {
    void onPurchaseResponse(PurchaseResponse response);
}
