package com.syrelia.sdk.fcm;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Keeps the device's push token, which auto-login sends as fcm_token.
 */
public class FcmPush {
    private static String token;

    /**
     * getToken() returns null until init has run.
     */
    public static void init(Context context) {
        token = FirebaseMessaging.getInstance(context).getToken();
    }

    public static String getToken() {
        return token;
    }
}
