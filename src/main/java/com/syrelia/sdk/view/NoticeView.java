/*
 * Shows the server notice text inside a FloatDialog and decides on confirm what happens next.
 * init() turns the dialog's window into a centered, non-touch-modal application window and
 * inflates the notice layout. onClick branches on whether ServerConfig.noticeUrl is empty and
 * noticeMode is "on": it may dismiss the dialogs, open the URL in a browser, start login and set
 * SdkConfig.forceUpdateCheck.
 */
package com.syrelia.sdk.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrelia.sdk.MSSdk;
import com.syrelia.sdk.SdkConfig;
import com.syrelia.sdk.bean.ServerConfig;

public class NoticeView extends RelativeLayout implements View.OnClickListener {
    private View rootView;
    private TextView messageView;
    private FloatDialog dialog;
    private Resources resources;
    private String packageName;
    private int confirmId;
    private Context context;

    public NoticeView(Context context, FloatDialog dialog) {
        super(context);
        this.context = context;
        this.dialog = dialog;
        init();
    }

    private void init() {
        resources = context.getResources();
        packageName = context.getPackageName();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.RGBA_8888;
        // Assigning flags replaces any existing window flags; FLAG_NOT_TOUCH_MODAL lets touches
        // outside the dialog pass to windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);

        confirmId = resources.getIdentifier("notice_suer", "id", packageName);
        int layoutId = resources.getIdentifier("floawind_notice", "layout", packageName);
        rootView = LayoutInflater.from(context).inflate(layoutId, this);
        int textId = resources.getIdentifier("modle_notice", "id", packageName);
        messageView = (TextView) rootView.findViewById(textId);

        // An empty notice keeps whatever text the layout defines.
        if (!ServerConfig.noticeText.equals("")) {
            messageView.setText(ServerConfig.noticeText);
        }

        View button = rootView.findViewById(confirmId);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Empty URL and mode "on": the notice closes and forceUpdateCheck is set, but no login is
        // started.
        if (ServerConfig.noticeUrl.equals("") && ServerConfig.noticeMode.equals("on")) {
            if (MSSdk.mProgressDialog.isShowing()) {
                MSSdk.mProgressDialog.dismiss();
            }
            dialog.dismiss();
            SdkConfig.forceUpdateCheck = true;
        } else if (ServerConfig.noticeUrl.equals("") && ServerConfig.noticeMode.equals("off")) {
            // Empty URL and mode "off": the dialogs close and MSSdk.Login starts the login flow.
            if (MSSdk.mProgressDialog.isShowing()) {
                MSSdk.mProgressDialog.dismiss();
            }
            dialog.dismiss();
            SdkConfig.forceUpdateCheck = false;
            MSSdk.getInstance().Login(context);
        } else if (!ServerConfig.noticeUrl.equals("") && ServerConfig.noticeMode.equals("on")) {
            // URL with mode "on": the browser opens but the dialog is not dismissed, so it is
            // still up when the user returns.
            Intent browserIntent = new Intent();
            browserIntent.setAction(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(ServerConfig.noticeUrl));
            MSSdk.mContext.startActivity(browserIntent);
            SdkConfig.forceUpdateCheck = true;
        } else {
            // Reached for a non-empty URL with any mode other than "on", including "off" and
            // unexpected values: open the URL, then close the dialogs.
            Intent browserIntent = new Intent();
            browserIntent.setAction(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(ServerConfig.noticeUrl));
            MSSdk.mContext.startActivity(browserIntent);
            if (MSSdk.mProgressDialog.isShowing()) {
                MSSdk.mProgressDialog.dismiss();
            }
            dialog.dismiss();
            SdkConfig.forceUpdateCheck = false;
        }
    }
}
