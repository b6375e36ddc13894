// Stand-in for com.apkfuns.jsbridge (JsBridge), which no registry serves: page → native calls through prompt().
package com.apkfuns.jsbridge.module;

import android.webkit.WebView;

import com.google.gson.JsonArray;

/** An array in a page call's args; items are String, Double, Boolean, JBMap, JBArray or null. */
public class JBArray {
    private final JsonArray array;
    private final WebView webView;
    private final String protocol;

    public JBArray(JsonArray array, WebView webView, String protocol) {
        this.array = array;
        this.webView = webView;
        this.protocol = protocol;
    }

    public int size() {
        return array.size();
    }

    public Object get(int index) {
        return JBMap.unwrap(array.get(index), webView, protocol);
    }
}
