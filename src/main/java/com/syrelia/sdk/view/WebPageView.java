/*
 * WebView set up for SDK web pages with JavaScript, DOM storage, zoom, popups and an app cache in
 * the app's cache directory. Its chrome and page clients show MSSdk.mProgressDialog while loading
 * and dismiss it when done, open popup windows as child web views, record ids of opened notice
 * pages in NoticeDatabase, and hand sms links and one payment URL prefix to outside apps.
 */
package com.syrelia.sdk.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.syrelia.sdk.MSSdk;
import com.syrelia.sdk.db.NoticeDatabase;

public class WebPageView extends WebView {
    NoticeDatabase noticeDatabase;


    public WebPageView(Context context) {
        super(context);
        this.noticeDatabase = NoticeDatabase.getInstance(MSSdk.mContext);
        init();
    }

    private void init() {
        // setInitialScale(100) starts pages at 100 percent scale, alongside the wide viewport and
        // overview mode set below.
        this.setInitialScale(100);
        setWebChromeClient(new ChromeClient());
        setWebViewClient(new WebPageClient());
        getSettings().setJavaScriptEnabled(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setSupportZoom(true);
        getSettings().setUseWideViewPort(true);
        // Multiple windows plus JavaScript auto-open make window.open reach
        // ChromeClient.onCreateWindow.
        getSettings().setSupportMultipleWindows(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setLoadsImagesAutomatically(true);
        getSettings().setLightTouchEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // 8388608 bytes is 8 MiB.
        getSettings().setAppCacheMaxSize(8388608);
        String appCacheDir = getContext().getCacheDir().getAbsolutePath();
        getSettings().setAppCachePath(appCacheDir);
        getSettings().setAllowFileAccess(true);
        getSettings().setAppCacheEnabled(true);
        getSettings().setLoadWithOverviewMode(true);
    }

    public class ChromeClient extends WebChromeClient {
        /**
         * Holds only the latest popup; opening a second one replaces the reference.
         */
        public WebView popupView = null;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the dialog is dismissed; below that it is shown if hidden, so it reappears
            // during any later load.
            if (newProgress == 100) {
                MSSdk.mProgressDialog.dismiss();
            } else if (!MSSdk.mProgressDialog.isShowing()) {
                MSSdk.mProgressDialog.show();
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            popupView = new WebPageView(WebPageView.this.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // The popup is added as a child of the opening web view and fills it.
            view.addView(popupView, params);
            ((WebViewTransport) resultMsg.obj).setWebView(popupView);
            // Sending resultMsg after setWebView hands the new view to WebView, which loads the
            // requested window into it; returning true confirms a window was created.
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
            if (popupView != null) {
                popupView.setVisibility(View.GONE);
                WebPageView.this.removeView(popupView);
                popupView.destroy();
            }
            if (MSSdk.mProgressDialog != null) {
                MSSdk.mProgressDialog.dismiss();
            }
        }
    }

    public class WebPageClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (!MSSdk.mProgressDialog.isShowing()) {
                MSSdk.mProgressDialog.show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Re-enables network images once a page finishes, in case they were blocked.
            WebPageView.this.getSettings().setBlockNetworkImage(false);
            super.onPageFinished(view, url);
            if (MSSdk.mProgressDialog.isShowing()) {
                MSSdk.mProgressDialog.dismiss();
            }
            // Remember notices the user has opened; a detail page without a noticeID is skipped
            String noticeId = url.contains("notice/detail") ? Uri.parse(url).getQueryParameter("noticeID") : null;
            // For example, a URL containing notice/detail?noticeID=42 stores "42" in the notice
            // table's noticeId column; other URLs give null and store nothing.
            if (noticeId != null) {
                String[] columns = {"noticeId"};
                Object[] values = {noticeId};
                noticeDatabase.insert("notice", columns, values);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps the WebView from loading the URL itself; startsWith("sms") also
            // catches smsto: links.
            if (url.startsWith("sms")) {
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                smsIntent.setType("vnd.android-dir/mms-sms");
                smsIntent.setData(Uri.parse(url));
                smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(smsIntent);
                return true;
            }
            // Payment pages under this prefix open in an outside app or browser rather than in
            // this view.
            if (url.startsWith("https://web-pay.line.me")) {
                Intent lineIntent = new Intent(Intent.ACTION_VIEW);
                lineIntent.setData(Uri.parse(url));
                lineIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(lineIntent);
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }
}
