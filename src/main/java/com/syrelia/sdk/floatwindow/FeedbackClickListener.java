/*
 * Menu click handler that opens the feedback page through FloatView.openFeedbackPage, then hides
 * the menu.
 */
package com.syrelia.sdk.floatwindow;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener {
    final FloatView owner;

    FeedbackClickListener(FloatView floatview) {
        owner = floatview;
    }

    @Override
    public void onClick(View view) {
        owner.openFeedbackPage();
        owner.menuLayout.setVisibility(View.GONE);
    }
}
