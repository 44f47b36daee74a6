/*
 * Menu click handler for switching accounts: it logs out and logs in again through
 * FloatView.switchAccount, then hides the menu.
 */
package com.syrelia.sdk.floatwindow;

import android.view.View;

class ChangeAccountClickListener implements View.OnClickListener {
    final FloatView owner;

    ChangeAccountClickListener(FloatView floatview) {
        owner = floatview;
    }

    @Override
    public void onClick(View view) {
        owner.switchAccount();
        owner.menuLayout.setVisibility(View.GONE);
    }
}
