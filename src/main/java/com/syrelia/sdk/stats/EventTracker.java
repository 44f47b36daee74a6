/*
 * Each public method names an event and passes it to send. send returns early when statistics are
 * off or the context is null, and otherwise logs the same event to up to three services. Firebase
 * gets a Bundle of string values and is skipped while analytics is null. AppsFlyer gets the raw
 * map, and Facebook gets the Bundle through a logger made for each event.
 */
package com.syrelia.sdk.stats;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.syrelia.sdk.MSSdk;
import com.syrelia.sdk.SdkConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the SDK's analytics events to Firebase Analytics, AppsFlyer and Facebook app events,
 * only while statistics are enabled.
 */
public class EventTracker {
    /**
     * Set from outside this class. Until it is set, Firebase gets no events, while AppsFlyer and
     * Facebook still do.
     */
    public static FirebaseAnalytics analytics;
    private static EventTracker instance;

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public void beforeLogin() {
        send(MSSdk.mContext, "login_start", new HashMap<String, Object>());
    }

    public void afterLogin() {
        send(MSSdk.mContext, "login", new HashMap<String, Object>());
    }

    public void activateApp(Context context, String name) {
        send(context, name, new HashMap<String, Object>());
    }

    public void onRegister(Context context) {
        send(context, "sign_up", new HashMap<String, Object>());
    }

    public void onPurchase(String orderId, double amount) {
        Map<String, Object> values = new HashMap<>();
        values.put("order_id", orderId);
        values.put("amount", amount);
        send(MSSdk.mContext, "purchase", values);
    }

    private void send(Context context, String name, Map<String, Object> values) {
        if (!SdkConfig.statisticsEnabled || context == null) {
            return;
        }
        Bundle params = new Bundle();
        for (Map.Entry<String, Object> value : values.entrySet()) {
            // Every value is turned into text, so an amount of 4.99 reaches Firebase and Facebook
            // as the string 4.99.
            params.putString(value.getKey(), String.valueOf(value.getValue()));
        }
        if (analytics != null) {
            analytics.logEvent(name, params);
        }
        AppsFlyerLib.getInstance().trackEvent(context, name, values);
        AppEventsLogger.newLogger(context, SdkConfig.facebookAppId).logEvent(name, params);
    }
}
