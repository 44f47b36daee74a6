/*
 * Returns an installed package's versionName, defaulting to the calling app's own package.
 */
package com.syrelia.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class VersionUtils {
    public static String getVersionName(Context context) {
        return VersionUtils.getVersionName(context, context.getPackageName());
    }

    public static String getVersionName(Context context, final String packageName) {
        // A name that StringUtils.isEmpty flags, or a package that is not installed, returns null
        // instead of throwing, so callers must handle null.
        if(StringUtils.isEmpty(packageName)) {
            return null;
        }

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            return (packageInfo == null) ? null : packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
