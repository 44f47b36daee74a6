/*
 * Hosts the payment web page in a frame inflated from a layout looked up by name at runtime, and
 * exposes a JavaScript bridge named Morefun to that page. The page drives the flow through the
 * bridge: it can report success and close, hand the stored SKU and its own data to a Google Play
 * bridge activity, open a URL in a browser, or start an Amazon purchase. Three of the four bridge
 * calls finish the owning activity afterwards; the Amazon call leaves it open.
 */
package com.syrelia.sdk.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.amazon.device.iap.PurchasingService;
import com.syrelia.sdk.IMSListenter;
import com.syrelia.sdk.MSSdk;
import com.syrelia.sdk.amazon.AmazonPayConfig;
import com.syrelia.sdk.google.GPBridgeActivity;

public class PayWebView extends FrameLayout {
    private Context context;
    MSActivity activity;

    private WebPageView webView;
    private FrameLayout container;
    private Resources resources;
    private String packageName;
    private String url;
    private String sku;

    public PayWebView(Context context, MSActivity activity, String url, String sku) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.url = url;
        this.sku = sku;
        setupViews();
    }

    public void setupViews(){
        resources = getContext().getResources();
        packageName = getContext().getPackageName();
        // With this view passed as root, inflate attaches the layout to it and returns this view,
        // so container is this frame.
        container = (FrameLayout) LayoutInflater.from(getContext()).inflate(resources.getIdentifier("mf_view_web","layout",packageName),this);
        webView = new WebPageView(getContext());
        // Index 0 draws the web view first, beneath the inflated children, so the back button
        // stays visible on top.
        container.addView(webView, 0);
        //设置返回点击
        container.findViewById(resources.getIdentifier("back","id", packageName)).setOnClickListener(new PayBackClickListener(this));
        // Registered before loadUrl so the page can reach the Morefun object once it loads.
        webView.addJavascriptInterface(new JsBridge(), "Morefun");
        webView.loadUrl(url);
    }

    private class JsBridge {
        @JavascriptInterface
        public void onClose(String data) {
            MSSdk.mfContext.listener.onSuccess(IMSListenter.PAY, "success");
            activity.finish();
        }

        @JavascriptInterface
        public void onCallGooglePay(String data) {
            Intent intent = new Intent(context, GPBridgeActivity.class);
            // NEW_TASK is required when context is not an Activity, since starting an activity
            // from such a context without it throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("sku", sku);
            intent.putExtra("extraData", data);
            context.startActivity(intent);
            activity.finish();
        }

        @JavascriptInterface
        public void onActivateBrowser(String data) {
            Intent action = new Intent();
            action.setAction(Intent.ACTION_VIEW);
            action.addCategory(Intent.CATEGORY_BROWSABLE);
            action.setData(Uri.parse(data));
            context.startActivity(action);
            activity.finish();
        }

        @JavascriptInterface
        public void onCallAmazonPay(String data) {
            // The product comes from AmazonPayConfig rather than sku or data; the result arrives
            // later through the Amazon purchasing listener, so only the request id is logged here.
            String requestId = PurchasingService.purchase(AmazonPayConfig.productId);
            Log.d("Amazon", "onCallAmazonPay: requestId (" + requestId + ")");
        }
    }
}
