/*
 * Click handler on the floating button's root that opens or closes the menu, but skips the click
 * ending a drag, since onTouch sets dragging for moves past 3px.
 */
package com.syrelia.sdk.floatwindow;

import android.view.View;

class MenuToggleListener implements View.OnClickListener {
    final FloatView owner;

    MenuToggleListener(FloatView floatview) {
        owner = floatview;
    }

    @Override
    public void onClick(View view) {
        if (!owner.dragging) {
            if (owner.menuLayout.getVisibility() == View.VISIBLE) {
                owner.menuLayout.setVisibility(View.GONE);
            } else {
                owner.menuLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
