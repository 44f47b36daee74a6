/*
 * Stand-in for the Facebook SDK (a sign-in and analytics service): nothing is sent anywhere,
 * calls are logged.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
        Log.d("FacebookSdk", "sdkInitialize");
    }
}
