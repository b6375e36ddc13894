// Stand-in for com.apkfuns.jsbridge (JsBridge), which no registry serves: page → native calls through prompt().
package com.apkfuns.jsbridge;

import com.apkfuns.jsbridge.module.JsModule;

import java.util.ArrayList;
import java.util.List;

/** The global bridge setting: the page-side object's name (the protocol) and the modules to load. */
public class JsBridgeConfig {
    private static final JsBridgeConfig SETTING = new JsBridgeConfig();

    private String protocol = "JsBridge";
    private final List<Class<? extends JsModule>> defaultModules = new ArrayList<>();

    public static JsBridgeConfig getSetting() {
        return SETTING;
    }

    public synchronized JsBridgeConfig setProtocol(String protocol) {
        this.protocol = protocol;
        return this;
    }

    public synchronized String getProtocol() {
        return protocol;
    }

    @SafeVarargs
    public final synchronized JsBridgeConfig registerDefaultModule(Class<? extends JsModule>... modules) {
        for (Class<? extends JsModule> module : modules) {
            if (!defaultModules.contains(module)) defaultModules.add(module);
        }
        return this;
    }

    public synchronized List<Class<? extends JsModule>> getDefaultModules() {
        return new ArrayList<>(defaultModules);
    }
}
