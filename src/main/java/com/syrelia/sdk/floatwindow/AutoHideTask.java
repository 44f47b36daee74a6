/*
 * Timer task that posts FloatView's hideWhat message to its handler, so the dimming work runs on
 * the handler's thread rather than the timer thread.
 */
package com.syrelia.sdk.floatwindow;

import android.os.Message;

import java.util.TimerTask;

class AutoHideTask extends TimerTask {
    final FloatView owner;

    AutoHideTask(FloatView floatview) {
        super();
        owner = floatview;
    }

    @Override
    public void run() {
        Message msg = owner.handler.obtainMessage();
        msg.what = owner.hideWhat;
        owner.handler.sendMessage(msg);
    }
}
