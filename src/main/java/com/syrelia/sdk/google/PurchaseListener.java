/*
 * Receives the outcome of the purchase screen. A failure closes the activity with a toast. A
 * success consumes the purchase, so the SKU can be bought again and ConsumeListener passes it on
 * to validation.
 */
package com.syrelia.sdk.google;

import android.util.Log;
import android.widget.Toast;

import com.google.billing.v3.IabHelper;
import com.google.billing.v3.IabResult;
import com.google.billing.v3.Purchase;

class PurchaseListener implements IabHelper.OnIabPurchaseFinishedListener {
    final GPBridgeActivity activity;

    PurchaseListener(GPBridgeActivity ac) {
        this.activity = ac;
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        Log.e("GPBridgeActivity","Purchase finished: " + result + ", purchase: " + purchase);

        if (result.isFailure()) {
            Toast.makeText(activity, "-110,Pay Fail,Please retry!", Toast.LENGTH_LONG).show();
            activity.finish();
            return;
        }

        Log.d("GPBridgeActivity", "Purchase successful.");

        // So we consume the purchase
        try {
            // pendingConsume is already false by now, so ConsumeListener takes its validation
            // branch.
            activity.billingHelper.consumeAsync(purchase, activity.consumeFinishedListener);
        }
        catch (Exception ec) {
            Toast.makeText(activity, "-112,Net Exception,Please retry!", Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }
}
