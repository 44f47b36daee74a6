/*
 * Builds the progress dialog used as MSSdk.mProgressDialog from a style and layout looked up by
 * name. Only one instance is tracked: create() dismisses any earlier one before building a new
 * one, and dismiss() clears the static reference. show() and dismiss() swallow any exception.
 */
package com.syrelia.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class LoadingDialog extends Dialog {

    private static LoadingDialog instance;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static LoadingDialog create(Context context) {
        if (instance != null) {
            instance.dismiss();
        }
        Resources resources = context.getResources();
        String packageName = context.getPackageName();

        int styleId = resources.getIdentifier("LoadingDialog", "style", packageName);
        instance = new LoadingDialog(context, styleId);

        int layoutId = resources.getIdentifier("mf_view_progress_dialog", "layout", packageName);
        instance.setContentView(layoutId);
        instance.setCanceledOnTouchOutside(false);

        Window window = instance.getWindow();
        window.getAttributes().gravity = Gravity.CENTER;
        // FLAG_NOT_FOCUSABLE keeps the dialog from taking input focus away from the window beneath
        // it.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        return instance;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (instance == null) {
            return;
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
        }
        // Cleared even when super.dismiss() throws, so the next create() starts with no tracked
        // instance.
        instance = null;
    }
}
