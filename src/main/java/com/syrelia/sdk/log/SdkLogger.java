/*
 * Writes a message to the debug log under tag MFSDK. A null message is printed as null.
 */
package com.syrelia.sdk.log;

import android.util.Log;

public class SdkLogger {
    public static void log(String msg) {
        Log.d("MFSDK", "" + msg);
    }
}
