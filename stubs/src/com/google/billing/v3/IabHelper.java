/*
 * Stand-in for Google Play in-app billing v3 (a billing service): a purchase answers unpaid unless
 * the caller has set the next one to be paid with setNextPurchasePaid(true). A paid product stays
 * owned until it is consumed. Listener calls come on the main looper, as the store's do.
 */
package com.google.billing.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class IabHelper {
    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private static final Map<String, Purchase> owned = new HashMap<>();
    private static boolean nextPurchasePaid;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean debug;

    /**
     * Both arguments are ignored, while the sample IabHelper keeps the public key to verify each
     * purchase's signature.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    public static synchronized void setNextPurchasePaid(boolean paid) {
        nextPurchasePaid = paid;
    }

    public void enableDebugLogging(boolean enable) {
        debug = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        // Setup always succeeds here, unlike the real helper, which binds to the Play billing
        // service and can report a failure.
        main.post(() -> listener.onIabSetupFinished(new IabResult(0, "Setup successful.")));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        Inventory inventory;
        synchronized (IabHelper.class) {
            inventory = new Inventory(new HashMap<>(owned));
        }
        main.post(() -> listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inventory));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        Purchase purchase = null;
        synchronized (IabHelper.class) {
            if (owned.containsKey(sku)) {
                main.post(() -> listener.onIabPurchaseFinished(new IabResult(7, "Item Already Owned."), null));
                return;
            }
            if (nextPurchasePaid) {
                nextPurchasePaid = false;
                purchase = new Purchase(sku, extraData);
                owned.put(sku, purchase);
            }
        }
        log("purchase " + sku + (purchase == null ? ": not paid" : ": paid"));
        Purchase paid = purchase;
        main.post(() -> listener.onIabPurchaseFinished(
                paid == null ? new IabResult(1, "User canceled.") : new IabResult(0, "Success"), paid));
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        boolean wasOwned;
        synchronized (IabHelper.class) {
            wasOwned = owned.remove(purchase.getSku()) != null;
        }
        main.post(() -> listener.onConsumeFinished(purchase,
                wasOwned ? new IabResult(0, "Successful consume of sku " + purchase.getSku()) : new IabResult(8, "Item not owned.")));
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false, because purchases here finish without an activity. The real helper returns
        // true for its own request code and finishes the purchase there.
        return false;
    }

    public void dispose() {
        log("dispose");
    }

    private void log(String message) {
        if (debug) {
            Log.d("IabHelper", message);
        }
    }
}
