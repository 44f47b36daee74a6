/*
 * Applies FloatView's idle state on the handler's thread. On hideWhat, if an auto-hide is pending,
 * it clears the flag, swaps in the left or right edge icon, dims the window to 0.7 alpha,
 * reapplies the dock layout and closes the menu. On warnWhat it clears showWarn. The pending check
 * makes later firings of the periodic timer task harmless until scheduleAutoHide sets the flag
 * again.
 */
package com.syrelia.sdk.floatwindow;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.syrelia.sdk.init.ServerUrls;

class FloatViewHandler extends Handler {
    final FloatView owner;

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == owner.hideWhat) {
            // 判断是否在标签块隐藏状态，然后判断贴边方向确定逻辑偏移
            if (owner.autoHidePending) {
                owner.autoHidePending = false;
                if (owner.atRight) {
                    if(!ServerUrls.testMode){
                        owner.logoImage.setImageResource(ResUtil.getDrawableId(owner.context, "mf_logo_right"));
                    }else{
                        owner.logoImage.setImageResource(ResUtil.getDrawableId(owner.context, "bz_logo_right"));
                    }
                } else {
                    if(!ServerUrls.testMode){
                        owner.logoImage.setImageResource(ResUtil.getDrawableId(owner.context, "mf_logo_left"));
                    }else{
                        owner.logoImage.setImageResource(ResUtil.getDrawableId(owner.context, "bz_logo_left"));
                    }
                }
                // The 0.7 alpha marks the idle state; ACTION_DOWN and the first show() set it back
                // to 1.
                owner.layoutParams.alpha = 0.7f;
                owner.windowManager.updateViewLayout(owner, owner.layoutParams);
                owner.updateDockLayout(owner.atRight);
                owner.menuLayout.setVisibility(View.GONE);
            }

        }else if (msg.what == owner.warnWhat) {
            owner.showWarn = false;
        }
        super.handleMessage(msg);
    }

    FloatViewHandler(FloatView floatview) {
        super();
        owner = floatview;
    }
}
