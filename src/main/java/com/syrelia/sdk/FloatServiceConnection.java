package com.syrelia.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.syrelia.sdk.floatwindow.FloatViewService;
import com.syrelia.sdk.log.Logger2;

class FloatServiceConnection implements ServiceConnection {
    final MSSdk sdk;

    FloatServiceConnection(MSSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        sdk.floatView = ((FloatViewService.FloatViewBinder) service).getFloatView();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        sdk.floatView = null;
        Logger2.log("--------------disconnect");
    }
}
