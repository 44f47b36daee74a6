/*
 * Full-screen translucent activity that hosts the SDK's views. onCreate installs a fresh
 * LoadingDialog as MSSdk.mProgressDialog and remembers the previous one, which finish() puts back.
 * The int extra "V" picks the first view, with "R" and "P" carrying a URL and payment data;
 * showView swaps the single child of a touch-consuming frame. Back presses are ignored and
 * permission results go to PermissionHelper.
 */
package com.syrelia.sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.syrelia.sdk.MSSdk;
import com.syrelia.sdk.floatwindow.WebFloatView;
import com.syrelia.sdk.utils.PermissionHelper;

public class MSActivity extends Activity {

    private FrameLayout contentFrame;
    private LoadingDialog previousDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        // Whenever system UI visibility changes, the listener hides the navigation again.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiListener(this));

        previousDialog = MSSdk.mProgressDialog;
        // The new dialog is bound to this activity, so it replaces the global one only while this
        // activity lives.
        MSSdk.mProgressDialog = LoadingDialog.create(this);

        contentFrame = new FrameLayout(this);
        // Touches not handled by the current child view are consumed here.
        contentFrame.setOnTouchListener(new TouchBlocker(this));
        setContentView(contentFrame);

        // 0x50000000 is black at alpha 0x50, about 31% opacity, dimming what lies behind.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x50000000));
        MSSdk.getInstance().hideNav(this);

        Intent intent = getIntent();
        // -1 when the extra is missing, which falls to the default branch and finishes the
        // activity.
        int viewType = intent.getIntExtra("V", -1);
        routeIntent(viewType);
    }

    private void routeIntent(int viewType) {
        switch (viewType) {
            case 101:   // Login view
                showView(new LoginView(this, 0, 0));
                break;
            case 102: { // WebFloatView
                String url = getIntent().getStringExtra("R");
                showView(new WebFloatView(MSSdk.mContext, this, url));
                break;
            }
            case 103: { // PayWebView
                String url = getIntent().getStringExtra("R");
                String paymentData = getIntent().getStringExtra("P");
                showView(new PayWebView(this, this, url, paymentData));
                break;
            }
            // 103 and 104 build the same PayWebView.
            case 104: { // PayWebView
                String url = getIntent().getStringExtra("R");
                String paymentData = getIntent().getStringExtra("P");
                showView(new PayWebView(this, this, url, paymentData));
                break;
            }
            default:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored
    }

    public void showView(View view) {
        contentFrame.removeAllViews();
        contentFrame.addView(view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        PermissionHelper.handleResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void finish() {
        super.finish();
        // Restores the dialog saved in onCreate after super.finish(), so later SDK code stops
        // using this activity's dialog.
        MSSdk.mProgressDialog = previousDialog;
    }
}
