/*
 * Reads the device's Settings.Secure ANDROID_ID and logs it at debug level, returning an empty
 * string if the lookup throws.
 */
package com.syrelia.sdk.utils;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class DeviceUtils {
    public static String tag = "a";

    public static String getAndroidId(Context context) {
        String android_id = "";
        try{
            android_id = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            Log.d("ANDROID_ID", android_id + " ");
        }catch(Exception e){
            // The value is still empty here because the assignment never completed.
            return android_id;
        }
        return android_id;
    }

}
