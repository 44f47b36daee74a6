/*
 * Full-page web panel for MSActivity: it inflates mf_floaview_web into itself, adds a WebPageView
 * that loads the given URL, and places a 25dp close button over it that finishes the activity
 * through WebCloseListener. Layout and drawable resources are looked up by name in the app
 * package.
 */
package com.syrelia.sdk.floatwindow;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.syrelia.sdk.utils.DensityUtil;
import com.syrelia.sdk.view.MSActivity;
import com.syrelia.sdk.view.WebPageView;

public class WebFloatView extends FrameLayout {
    private Context context;

    private WebPageView webView;
    private FrameLayout container;
    private Button closeButton;
    private String url;//网页地址

    private String packageName;
    private Resources resources;
    MSActivity activity;

    public WebFloatView(Context context, MSActivity act, String url) {
        super(context);
        this.activity = act;
        this.context = context;
        this.url = url;
        initView();
    }

    public void initView() {
        resources = context.getResources();
        packageName = context.getPackageName();

        webView = new WebPageView(getContext());
        closeButton = new Button(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout and returns the root, so container
        // is this WebFloatView itself.
        container = (FrameLayout)inflater.inflate(resources.getIdentifier("mf_floaview_web", "layout", packageName), this);

        // A default WindowManager.LayoutParams is match_parent in both dimensions, so the web view
        // fills the panel.
        container.addView(webView, new WindowManager.LayoutParams());

        int drawableId = resources.getIdentifier("web_close", "drawable", packageName);
        closeButton.setBackgroundResource(drawableId);
        FrameLayout.LayoutParams btnLp = new FrameLayout.LayoutParams(
                DensityUtil.dip2px(context, 25F), DensityUtil.dip2px(context, 25F));
        btnLp.gravity = Gravity.TOP | Gravity.START;
        // Places the button 5dp from the start edge and 10dp from the top.
        btnLp.setMargins(DensityUtil.dip2px(context, 5F),
                DensityUtil.dip2px(context, 10F), 0, 0);
        // Added after the web view, so the button is drawn on top of the page.
        container.addView(closeButton, btnLp);

        webView.loadUrl(url);
        closeButton.setOnClickListener(new WebCloseListener(this));
    }
}
