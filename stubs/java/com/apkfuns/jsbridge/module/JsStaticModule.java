// Stand-in for com.apkfuns.jsbridge (JsBridge), which no registry serves: page → native calls through prompt().
package com.apkfuns.jsbridge.module;

/** A module whose methods sit directly on window.PROTOCOL. */
public abstract class JsStaticModule extends JsModule {
    @Override
    public final String getModuleName() {
        return STATIC_NAME;
    }
}
