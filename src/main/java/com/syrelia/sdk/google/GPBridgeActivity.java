/*
 * Hosts one Google Play in-app purchase of the SKU named in the launching intent. onCreate shows
 * an empty layout that swallows touches and starts billing setup. Control then passes from
 * SetupListener to InventoryListener, then to PurchaseListener, then to ConsumeListener, and
 * finally to handlePurchase, whose server reply goes to PurchaseValidateCallback. Those listeners
 * share this activity's fields: billingHelper, sku, extraData, pendingConsume and purchaseCache.
 * Each error path, and the end of validation, finishes the activity.
 */
package com.syrelia.sdk.google;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;

import com.google.billing.v3.IabHelper;
import com.google.billing.v3.Purchase;
import com.syrelia.sdk.ApiClient;
import com.syrelia.sdk.SdkConfig;
import com.syrelia.sdk.http.PurchaseList;

import java.util.Date;

public class GPBridgeActivity extends Activity {
    /**
     * Passed to launchPurchaseFlow; handleActivityResult uses it to recognise the purchase result
     * coming back.
     */
    final int requestCode = 10001;

    IabHelper billingHelper = null;
    String sku;
    /**
     * Set by InventoryListener when the SKU is already owned, so ConsumeListener relaunches the
     * purchase instead of validating.
     */
    boolean pendingConsume = false;

    Resources resources;
    String packageName;
    /**
     * Developer payload for the purchase, replaced by the old purchase's payload when an owned
     * copy is consumed first.
     */
    String extraData;

    /**
     * Filled by handlePurchase and read again by PurchaseValidateCallback to drop the purchase
     * once the server accepts it.
     */
    PurchaseList purchaseCache;

    IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new PurchaseListener(this);

    IabHelper.OnConsumeFinishedListener consumeFinishedListener = new ConsumeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        layout.setBackgroundDrawable(null);
        // TouchBlocker consumes every touch on the layout.
        layout.setOnTouchListener(new TouchBlocker(this));
        setContentView(layout);
        super.onCreate(savedInstanceState);
        sku = getIntent().getStringExtra("sku");
        extraData = getIntent().getStringExtra("extraData");
        resources = this.getResources();
        packageName = this.getPackageName();
        // If setup throws, the activity closes without any listener callback.
        try {
            startBillingSetup();
        } catch (Exception ex) {
            finish();
        }
    }

    private void startBillingSetup(){
        String base64EncodedPublicKey = "";
        billingHelper = new IabHelper(this, base64EncodedPublicKey);
        billingHelper.enableDebugLogging(true);
        billingHelper.startSetup(new SetupListener(this));
    }

    /**
     * The purchase screen reports back through this method, so the helper must see the result for
     * PurchaseListener to be called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Pass on the activity result to the helper for handling
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            Log.d("GPBridgeActivity", "onActivityResult handled by IABUtil.");
        }
    }

    /**
     * We're being destroyed. It's important to dispose of the helper here!
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is disposed and dropped when the activity goes away; any exception from
        // dispose is ignored.
        if (billingHelper != null){
            try {
                billingHelper.dispose();
            }catch (Exception ex){}
        }
        billingHelper = null;

    }

    /**
     * Stamps the purchase time and appends the purchase to the cached GP_Purchases list, creating
     * the list if none exists. This happens before the server is asked, so the purchase stays
     * recorded if validation fails. The purchase's original JSON, signature and payload are then
     * sent for verification.
     */
    public void handlePurchase(Purchase purchase){
        purchase.occured_time = new Date().getTime();
        purchaseCache = (PurchaseList)SdkConfig.cache.getObject("GP_Purchases");
        if (purchaseCache == null) {
            purchaseCache = new PurchaseList();
        }
        purchaseCache.purchases.add(purchase);
        SdkConfig.cache.put("GP_Purchases",purchaseCache);
        //upload google pay data to server
        ApiClient.verifyGooglePurchase(
                purchase.getOriginalJson(),
                purchase.getSignature(),
                purchase.getDeveloperPayload(),
                new PurchaseValidateCallback(this,purchase));
    }
}
