// Stand-in for com.apkfuns.jsbridge (JsBridge), which no registry serves: page → native calls through prompt().
package com.apkfuns.jsbridge;

import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.apkfuns.jsbridge.module.JBMap;
import com.apkfuns.jsbridge.module.JSBridgeMethod;
import com.apkfuns.jsbridge.module.JsModule;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Joins a WebView's page to the registered modules. injectJs defines window.PROTOCOL in the page:
 * call(module, method, args) sends prompt(PROTOCOL + {"module","method","args"}) with function
 * args replaced by callback ids, and each @JSBridgeMethod gets a shortcut (window.PROTOCOL.method
 * for static modules, window.PROTOCOL.module.method otherwise). The WebChromeClient hands the
 * prompt to callJsPrompt, which calls the method with a JBMap of the args and answers
 * {"success":true|false}.
 */
public class JsBridge {
    private final String protocol;
    private final Map<String, JsModule> modules = new LinkedHashMap<>();
    private WebView webView;

    private JsBridge(JsBridgeConfig config) {
        protocol = config.getProtocol();
        for (Class<? extends JsModule> type : config.getDefaultModules()) {
            try {
                JsModule module = type.newInstance();
                modules.put(module.getModuleName(), module);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot create module " + type.getName(), e);
            }
        }
    }

    public static JsBridge loadModule() {
        return new JsBridge(JsBridgeConfig.getSetting());
    }

    /** Gives the modules the WebView's context and defines the page-side API in the loaded page. */
    public void injectJs(WebView webView) {
        this.webView = webView;
        StringBuilder js = new StringBuilder("(function(){var P='").append(protocol).append("';")
                .append("if(window[P]&&window[P].__cbs)return;var b=window[P]={__cbs:{},__n:0};")
                .append("b.call=function(m,f,a){var o={};a=a||{};for(var k in a){var v=a[k];")
                .append("if(typeof v=='function'){var id='cb'+(++b.__n);b.__cbs[id]=v;v=id;}o[k]=v;}")
                .append("return JSON.parse(prompt(P+JSON.stringify({module:m,method:f,args:o}))||'{\"success\":false}');};")
                .append("b.__callback=function(id,args){var f=b.__cbs[id];if(f)f.apply(null,args);};")
                .append("function def(o,m,f){o[f]=function(a){return b.call(m,f,a);};}");
        for (Map.Entry<String, JsModule> entry : modules.entrySet()) {
            entry.getValue().mContext = webView.getContext();
            String name = entry.getKey();
            String target = "b";
            if (!JsModule.STATIC_NAME.equals(name)) {
                target = "b['" + name + "']";
                js.append(target).append("=").append(target).append("||{};");
            }
            for (Method method : entry.getValue().getClass().getMethods()) {
                if (method.isAnnotationPresent(JSBridgeMethod.class)) {
                    js.append("def(").append(target).append(",'").append(name).append("','")
                            .append(method.getName()).append("');");
                }
            }
        }
        webView.evaluateJavascript(js.append("})()").toString(), null);
    }

    /** Runs a call the page sent through prompt(); a prompt that is not the bridge's is cancelled. */
    public boolean callJsPrompt(String message, JsPromptResult result) {
        if (message == null || !message.startsWith(protocol)) {
            result.cancel();
            return false;
        }
        boolean success = false;
        try {
            JsonObject call = JsonParser.parseString(message.substring(protocol.length())).getAsJsonObject();
            JsModule module = modules.get(call.get("module").getAsString());
            String methodName = call.get("method").getAsString();
            JsonObject args = call.has("args") && call.get("args").isJsonObject() ? call.getAsJsonObject("args") : new JsonObject();
            if (module != null) {
                for (Method method : module.getClass().getMethods()) {
                    if (method.getName().equals(methodName) && method.isAnnotationPresent(JSBridgeMethod.class)) {
                        if (method.getParameterTypes().length == 0) {
                            method.invoke(module);
                        } else {
                            method.invoke(module, new JBMap(args, webView, protocol));
                        }
                        success = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("JsBridge", "call failed: " + message, e);
        }
        result.confirm("{\"success\":" + success + "}");
        return true;
    }
}
