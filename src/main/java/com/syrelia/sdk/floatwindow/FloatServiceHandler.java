/*
 * Handler owned by FloatViewService that shows its floatView on message 11111 and hides it on
 * 11110; other codes and a null floatView are ignored.
 */
package com.syrelia.sdk.floatwindow;

import android.os.Handler;
import android.os.Message;

class FloatServiceHandler extends Handler {
	final FloatViewService owner;

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 11111) {
			if (owner.floatView != null)
				owner.floatView.show();
		}else if (msg.what == 11110) {
			if (owner.floatView != null)
				owner.floatView.hide();
		}
	}

	FloatServiceHandler(FloatViewService floatviewservice) {
		super();
		owner = floatviewservice;
	}
}
