package com.syrelia.sdk.utils;

import android.content.Context;

/**
 * String resources looked up by name in the host's package.
 */
public class ConfigUtil {
    /**
     * Returns 0 when the host has no string with this name; getString then throws
     * Resources.NotFoundException.
     */
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static String getString(Context context, String name) {
        return context.getString(getStringId(context, name));
    }
}
