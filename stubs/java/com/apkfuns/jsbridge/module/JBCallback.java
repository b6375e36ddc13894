// Stand-in for com.apkfuns.jsbridge (JsBridge), which no registry serves: page → native calls through prompt().
package com.apkfuns.jsbridge.module;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.Gson;

/** A page function passed in a call's args (as a callback id); apply calls it in the page. */
public class JBCallback {
    private static final Gson GSON = new Gson();

    private final WebView webView;
    private final String protocol;
    private final String id;

    public JBCallback(WebView webView, String protocol, String id) {
        this.webView = webView;
        this.protocol = protocol;
        this.id = id;
    }

    public void apply(Object... args) {
        final String js = "window." + protocol + ".__callback(" + GSON.toJson(id) + "," + GSON.toJson(args) + ")";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js, null);
            }
        });
    }
}
