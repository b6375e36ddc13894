// Stand-in for com.apkfuns.jsbridge (JsBridge), which no registry serves: page → native calls through prompt().
package com.apkfuns.jsbridge.module;

import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/** The args object of a page call. Missing keys read as null (0 for getInt). */
public class JBMap {
    private final JsonObject map;
    private final WebView webView;
    private final String protocol;

    public JBMap(JsonObject map, WebView webView, String protocol) {
        this.map = map;
        this.webView = webView;
        this.protocol = protocol;
    }

    private JsonElement value(String key) {
        JsonElement value = map.get(key);
        return value == null || value.isJsonNull() ? null : value;
    }

    public String getString(String key) {
        JsonElement value = value(key);
        return value == null ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public int getInt(String key) {
        JsonElement value = value(key);
        return value == null ? 0 : value.getAsInt();
    }

    public JBArray getJBArray(String key) {
        JsonElement value = value(key);
        return value != null && value.isJsonArray() ? new JBArray(value.getAsJsonArray(), webView, protocol) : null;
    }

    public JBCallback getCallback(String key) {
        String id = getString(key);
        return id == null ? null : new JBCallback(webView, protocol, id);
    }

    static Object unwrap(JsonElement value, WebView webView, String protocol) {
        if (value == null || value.isJsonNull()) return null;
        if (value.isJsonObject()) return new JBMap(value.getAsJsonObject(), webView, protocol);
        if (value.isJsonArray()) return new JBArray(value.getAsJsonArray(), webView, protocol);
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) return primitive.getAsBoolean();
        if (primitive.isNumber()) return primitive.getAsDouble();
        return primitive.getAsString();
    }
}
