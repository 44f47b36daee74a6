/*
 * Looks up a string entry in the application's manifest meta-data.
 */
package com.syrelia.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataUtils {
    public static String getMetaData(Context context, String key){
        String value = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none. That exception, like a missing
            // package, returns the empty default, while a missing key or a non-string value yields
            // null.
            value = appInfo.metaData.getString(key);
        }catch(Exception e){
            return value;
        }
        return value;
    }
}
