/*
 * A bound service that creates its FloatView in onCreate and returns itself to callers through
 * FloatViewBinder. showFloat and hideFloat only post message codes to FloatServiceHandler. The
 * view therefore changes when the looper handles the message, not during the call.
 */
package com.syrelia.sdk.floatwindow;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

/**
 * Holds the float window; MSSdk binds it and shows or hides the window through it.
 */
public class FloatViewService extends Service {
    FloatView floatView;
    private final Handler handler = new FloatServiceHandler(this);

    public class FloatViewBinder extends Binder {
        public FloatViewService getService() {
            return FloatViewService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        floatView = new FloatView(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new FloatViewBinder();
    }

    @Override
    public void onDestroy() {
        if (floatView != null) {
            floatView.destroy();
            // Nulled so that a second onDestroy does not destroy the view again.
            floatView = null;
        }
        super.onDestroy();
    }

    public void showFloat() {
        handler.sendEmptyMessage(11111);
    }

    public void hideFloat() {
        handler.sendEmptyMessage(11110);
    }
}
