package com.syrelia.sdk.google;

import android.view.MotionEvent;
import android.view.View;

/**
 * Returning true marks each touch as handled, so nothing under the purchase screen reacts to taps.
 */
class TouchBlocker implements View.OnTouchListener {
    final GPBridgeActivity activity;

    TouchBlocker(GPBridgeActivity ac) {
        this.activity = ac;
    }

    @Override
    public boolean onTouch(View v, MotionEvent me) {
        return true;
    }
}
