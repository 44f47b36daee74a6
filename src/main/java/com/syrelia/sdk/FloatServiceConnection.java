/*
 * Tracks the floating-window service binding for the SDK: on connect it takes the service from the
 * binder into the SDK's floatService field, and on disconnect clears that field and logs it, so
 * readers of floatService must expect null.
 */
package com.syrelia.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.syrelia.sdk.floatwindow.FloatViewService;
import com.syrelia.sdk.log.SdkLogger;

class FloatServiceConnection implements ServiceConnection {
    final MSSdk sdk;

    FloatServiceConnection(MSSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        sdk.floatService = ((FloatViewService.FloatViewBinder) service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        sdk.floatService = null;
        SdkLogger.log("--------------disconnect");
    }
}
