/*
 * Login page in a WebPageView loaded from ServerUrls, with a back button and a JavaScript bridge.
 * Script on the page can call FB_Login with a token; the bridge closes the activity and sends the
 * token to ApiClient.facebookLogin, whose FbLoginCallback stores the result or reports the
 * failure.
 */
package com.syrelia.sdk.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.syrelia.sdk.ApiClient;
import com.syrelia.sdk.init.ServerUrls;
import com.syrelia.sdk.log.SdkLogger;

public class WebLoginView extends FrameLayout {
	MSActivity activity;
	Context context;
	private Resources resources;
	private String packageName;
	private FrameLayout container;
	private WebPageView webView;

	public WebLoginView(Context context, MSActivity msActivity) {
        super(context);
        this.activity = msActivity;
        this.context = context;
        init();
    }

   public void init(){
		resources = getContext().getResources();
		packageName = getContext().getPackageName();
		int layoutId = resources.getIdentifier("mf_view_web", "layout", packageName);
		container = (FrameLayout) LayoutInflater.from(getContext()).inflate(layoutId, this);
		webView = new WebPageView(getContext());

		// Index 0 places the web view beneath the inflated children, so the back button stays on
		// top.
		container.addView(webView, 0);

		int backId = resources.getIdentifier("back", "id", packageName);
		View backButton = container.findViewById(backId);
		backButton.setOnClickListener(new BackClickListener(this));

		webView.addJavascriptInterface(new JsBridge(), "Morefun");

		String url = ServerUrls.getMobileFacebookUrl();
		SdkLogger.log("----"+url);
		webView.loadUrl(url);
	}

	class JsBridge {
		/**
		 * Lets FbLoginCallback reach the outer view's activity and context.
		 */
		final WebLoginView loginView = WebLoginView.this;

		private JsBridge() {
		}

		@JavascriptInterface
		public void FB_Login(String token, String mid, String countryCode) {
			// Methods marked @JavascriptInterface are called on a WebView background thread, not
			// the main thread.
			activity.finish();
			// The token is also passed as the callback's email argument, so it is what
			// CredentialStore saves.
			ApiClient.facebookLogin(token, new FbLoginCallback(this, token));
		}
	}
}
