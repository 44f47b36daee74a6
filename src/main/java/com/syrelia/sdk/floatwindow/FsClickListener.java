package com.syrelia.sdk.floatwindow;

import android.view.View;

/**
 * Opens the fs page first, then closes the menu.
 */
class FsClickListener implements View.OnClickListener {
    final FloatView owner;

    FsClickListener(FloatView floatview) {
        owner = floatview;
    }

    @Override
    public void onClick(View view) {
        owner.openFsPage();
        owner.menuLayout.setVisibility(View.GONE);
    }
}
