/*
 * Receives the inventory query that follows billing setup. It checks whether the requested SKU is
 * already owned. If so, that purchase is consumed first and the activity is flagged to relaunch
 * afterwards; otherwise the purchase flow starts straight away.
 */
package com.syrelia.sdk.google;

import android.widget.Toast;

import com.google.billing.v3.IabHelper;
import com.google.billing.v3.IabResult;
import com.google.billing.v3.Inventory;
import com.google.billing.v3.Purchase;

class InventoryListener implements IabHelper.QueryInventoryFinishedListener {
    final SetupListener setupListener;

    InventoryListener(SetupListener p) {
        this.setupListener = p;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        // if we already have the this item,consume it, otherwise launch purchase flow.
        try {
            if (inventory.hasPurchase(setupListener.activity.sku)) {
                Purchase p = inventory.getPurchase(setupListener.activity.sku);
                // The relaunched purchase carries the same developer payload as the leftover one.
                setupListener.activity.extraData = p.getDeveloperPayload();
                // The flag must be set before consumeAsync so ConsumeListener sees it when the
                // consume finishes.
                setupListener.activity.pendingConsume = true;
                setupListener.activity.billingHelper.consumeAsync(p, setupListener.activity.consumeFinishedListener);
            } else {
                setupListener.activity.billingHelper.launchPurchaseFlow(setupListener.activity, setupListener.activity.sku, setupListener.activity.requestCode, setupListener.activity.purchaseFinishedListener, setupListener.activity.extraData);
            }
        }
        catch (Exception ec) {
            Toast.makeText(setupListener.activity, "-118,Net Exception,Please retry!", Toast.LENGTH_LONG).show();
            setupListener.activity.finish();
        }
    }
}
