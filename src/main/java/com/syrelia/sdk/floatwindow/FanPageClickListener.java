package com.syrelia.sdk.floatwindow;

import android.view.View;

/**
 * Opens the fan page first, then closes the menu.
 */
class FanPageClickListener implements View.OnClickListener {
    /**
     * The float view whose menu this click closes; openFanPage and menuLayout belong to it.
     */
    final FloatView owner;

    FanPageClickListener(FloatView floatview) {
        owner = floatview;
    }

    @Override
    public void onClick(View view) {
        owner.openFanPage();
        owner.menuLayout.setVisibility(View.GONE);
    }
}
