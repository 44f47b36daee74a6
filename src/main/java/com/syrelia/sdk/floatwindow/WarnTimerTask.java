/*
 * Timer task run 3 seconds after the first show(); it posts warnWhat so FloatViewHandler clears
 * showWarn on its thread.
 */
package com.syrelia.sdk.floatwindow;

import java.util.TimerTask;

class WarnTimerTask extends TimerTask {
    final FloatView owner;

    WarnTimerTask(FloatView floatview) {
        super();
        owner = floatview;
    }

    @Override
    public void run() {
        owner.handler.sendEmptyMessage(owner.warnWhat);
    }
}
