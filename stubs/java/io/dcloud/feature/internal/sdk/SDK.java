// Stand-in for the DCloud H5+ engine (io.dcloud), which no registry serves: a plain WebView host.
package io.dcloud.feature.internal.sdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;

public class SDK {
    private static ICore sCore;

    public static void initSDK(ICore core) {
        sCore = core;
    }

    /** The plain host has no optional features to load. */
    public static void requestAllFeature() {
        if (sCore == null) throw new IllegalStateException("initSDK first");
    }

    /**
     * Creates the web view of an app: an app path such as "/apps/jnwsp" runs the app's offline
     * page assets/apps/jnwsp/www/index.html, any other url loads as it is. The listener hears -1
     * with the new web view, then 1 when its page has loaded.
     */
    public static IWebview createWebview(Activity activity, String url, String appid, final IWebviewStateListener listener) {
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        final IWebview iWebview = new IWebview(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String loaded) {
                listener.onCallBack(1, iWebview);
            }
        });
        listener.onCallBack(-1, iWebview);
        if (url != null && url.startsWith("/apps/")) {
            url = "file:///android_asset" + url + "/www/index.html";
        }
        webView.loadUrl(url);
        return iWebview;
    }

    public static void attach(ViewGroup rootView, IWebview webview) {
        rootView.addView(webview.obtainMainView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
