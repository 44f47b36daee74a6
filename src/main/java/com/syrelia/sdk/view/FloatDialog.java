/*
 * Keeps one shared, non-cancelable dialog that shows a given view, hiding the SDK's floating view
 * while it is up and showing it again on dismiss. get() reuses the shared instance unless its
 * activity is finishing or destroyed, and finds its style by resource name at run time.
 */
package com.syrelia.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.syrelia.sdk.MSSdk;

public class FloatDialog extends Dialog {
    public int status = 0;
    private static FloatDialog instance;

    public static FloatDialog get(Context context) {
        Resources resources = context.getResources();
        String	packageName = context.getPackageName();
        int styleId = resources.getIdentifier("CustomDialog","style", packageName);
        // Dialog.getContext() wraps the context the dialog was built on, so unwrapping it gives
        // back the Activity when one was passed.
        Context owner = instance == null ? null : ((ContextWrapper) instance.getContext()).getBaseContext();
        // A dialog whose activity has finished can no longer show, so another is made on this context.
        if (instance == null || owner instanceof Activity && (((Activity) owner).isFinishing() || ((Activity) owner).isDestroyed())) {
            instance = new FloatDialog(context, styleId);
        }
        return instance;
    }


    public FloatDialog(Context context, int theme) {
        super(context, theme);
        this.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
   }

    public void showContent(View view) {
        MSSdk.getInstance().hideFloat();
        try {
            // Any exception from setting the content or showing is swallowed, and the floating
            // view then stays hidden.
            setContentView(view);
            show();
        } catch (Exception e) {
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        MSSdk.getInstance().showFloat();
    }

}
