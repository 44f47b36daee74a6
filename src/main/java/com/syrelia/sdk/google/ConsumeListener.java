/*
 * Consume callback for the Google Play purchase flow. It runs in two situations: after a copy of
 * the SKU the user already owned is consumed, or after a fresh purchase is consumed. The
 * activity's pendingConsume flag tells the two apart. The first case restarts the purchase, the
 * second hands the purchase to validation, and a failed consume closes the activity.
 */
package com.syrelia.sdk.google;

import android.widget.Toast;

import com.google.billing.v3.IabHelper;
import com.google.billing.v3.IabResult;
import com.google.billing.v3.Purchase;
import com.syrelia.sdk.IMSListenter;
import com.syrelia.sdk.MSSdk;

class ConsumeListener implements IabHelper.OnConsumeFinishedListener {
    final GPBridgeActivity activity;

    ConsumeListener(GPBridgeActivity ac) {
        this.activity = ac;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {
        // an owned item was consumed first, so start the actual purchase now
        if (result.isSuccess() && activity.pendingConsume) {
            // Clearing the flag before relaunching matters: the consume that follows the new
            // purchase must reach the handlePurchase branch, not start yet another purchase.
            activity.pendingConsume = false;
            try {
                activity.billingHelper.launchPurchaseFlow(activity, activity.sku, activity.requestCode, activity.purchaseFinishedListener, activity.extraData);
            }
            catch (Exception ec) {
                Toast.makeText(activity, "-117,Net Exception,Please retry!", Toast.LENGTH_LONG).show();
            }
        } else if (result.isSuccess()) {
            // successfully consumed, so hand the purchase on for validation
            activity.handlePurchase(purchase);

        }
        else {
            // A failed consume ends here whichever case started it.
            Toast.makeText(activity, "-111,consume fail,Please retry!", Toast.LENGTH_LONG).show();

            MSSdk.mfContext.listener.onSuccess(IMSListenter.PAY, "consume fail");
            activity.finish();
        }
    }
}
