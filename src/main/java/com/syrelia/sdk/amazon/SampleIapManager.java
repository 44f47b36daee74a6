package com.syrelia.sdk.amazon;

import android.app.Activity;

/**
 * Keeps the game's activity for the Amazon purchases; responses count only once it is active.
 */
public class SampleIapManager {
    final Activity activity;
    /**
     * Stays false until activate(); until then, SamplePurchasingListener drops every response.
     */
    boolean active;

    public SampleIapManager(Activity activity) {
        this.activity = activity;
    }

    public void activate() {
        active = true;
    }
}
