/*
 * Stand-in replacement for NoHttp 1.0's logger: sets whether requests are logged, and the tag.
 */
package com.yolanda.nohttp;

import android.util.Log;

public class Logger {
    private static boolean debug;
    private static String tag = "NoHttp";

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static void setTag(String name) {
        tag = name;
    }

    public static void d(String message) {
        if (debug) {
            Log.d(tag, message);
        }
    }
}
