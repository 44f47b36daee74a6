/*
 * Menu click handler for the account item: it hides the owning FloatView's menu, then opens the
 * account page.
 */
package com.syrelia.sdk.floatwindow;

import android.view.View;

class AccountClickListener implements View.OnClickListener {
    final FloatView owner;

    AccountClickListener(FloatView floatview) {
        owner = floatview;
    }

    @Override
    public void onClick(View view) {
        owner.menuLayout.setVisibility(View.GONE);
        owner.openAccountPage();
    }
}
