// Stand-in for com.apkfuns.jsbridge (JsBridge), which no registry serves: page → native calls through prompt().
package com.apkfuns.jsbridge.module;

import android.content.Context;

/** A group of methods the page may call, under window.PROTOCOL.moduleName. */
public abstract class JsModule {
    public static final String STATIC_NAME = "@static";

    /** The WebView's context, set by JsBridge.injectJs. */
    public Context mContext;

    public abstract String getModuleName();

    public Context getContext() {
        return mContext;
    }
}
