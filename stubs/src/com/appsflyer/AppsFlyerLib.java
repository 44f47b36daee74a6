/*
 * Stand-in for AppsFlyer (an analytics service): nothing is sent anywhere, each call is logged
 * under the tag "AppsFlyerLib".
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void startTracking(Application application, String devKey) {
        Log.d("AppsFlyerLib", "startTracking " + devKey);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> values) {
        Log.d("AppsFlyerLib", "event " + eventName + " " + values);
    }

    public void setCustomerUserId(String userId) {
        Log.d("AppsFlyerLib", "customer " + userId);
    }
}
