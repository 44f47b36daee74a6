package com.syrelia.sdk.log;

import android.util.Log;

public class Logger2 {
    public static void log(String msg) {
        Log.d("MFSDK", "" + msg);
    }
}
