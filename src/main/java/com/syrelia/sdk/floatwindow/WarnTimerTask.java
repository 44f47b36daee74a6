package com.syrelia.sdk.floatwindow;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Runs on the timer thread, so it only posts message 101 and lets the handler clear showWarn.
 */
class WarnTimerTask extends TimerTask {
    final FloatView owner;

    WarnTimerTask(FloatView floatview) {
        super();
        owner = floatview;
    }

    @Override
    public void run() {
        Handler handler = owner.handler;
        handler.sendEmptyMessage(owner.warnWhat);
    }
}
