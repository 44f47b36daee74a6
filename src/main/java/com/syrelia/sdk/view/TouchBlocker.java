/*
 * Returning true from onTouch marks every touch event as consumed, so the view it is attached to
 * swallows touches.
 */
package com.syrelia.sdk.view;

import android.view.MotionEvent;
import android.view.View;

class TouchBlocker implements View.OnTouchListener {
    final MSActivity activity;


    TouchBlocker(MSActivity ac) {
        this.activity = ac;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
