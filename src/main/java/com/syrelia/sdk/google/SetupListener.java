/*
 * Receives the result of billing setup. On failure it shows a localized "not supported" message
 * and closes the activity; on success it queries inventory to see whether the SKU is already
 * owned.
 */
package com.syrelia.sdk.google;

import android.util.Log;
import android.widget.Toast;

import com.google.billing.v3.IabHelper;
import com.google.billing.v3.IabResult;

class SetupListener implements IabHelper.OnIabSetupFinishedListener {
    final GPBridgeActivity activity;

    SetupListener(GPBridgeActivity ac) {
        this.activity = ac;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        Log.d("GPBridgeActivity", "Setup finished.");
        if (!result.isSuccess()) {
            // The message is a string resource looked up by name in the host app's package at
            // runtime.
            Toast.makeText(activity, activity.resources.getIdentifier("mf_not_support_gp", "string", activity.packageName), Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        }
        Log.d("GPBridgeActivity", "Setup successful. Querying inventory.");

        try {
            // InventoryListener reaches the activity through this listener.
            activity.billingHelper.queryInventoryAsync(new InventoryListener(this));
        }
        catch (Exception ec) {
            Toast.makeText(activity, "-119,Net Exception,Please retry!", Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }
}
