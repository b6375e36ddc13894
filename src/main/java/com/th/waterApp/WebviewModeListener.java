/*
 * Responds to the dcloud core's lifecycle callbacks and builds a single SDK webview for url,
 * attached under the given root view, with back-key navigation and DOM storage enabled.
 * onCoreReady initializes the SDK and requests all features. onCoreInitEnd creates the webview and
 * stores it in the webview field. The layout listener added in the constructor reads that field to
 * forward root-view layout passes. The webview's main view is hidden when attached and shown on a
 * later state callback.
 */
package com.th.waterApp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.feature.internal.sdk.SDK;

class WebviewModeListener implements ICore.ICoreStatusListener {

    /**
     * Read once, in onCoreInitEnd, so a new value only takes effect if it is set before that call.
     */
    public String url = "http://www.baidu.com";

    LinearLayout btns=null;
    Activity activity=null;
    ViewGroup mRootView=null;
    IWebview webview =null;
    ProgressDialog pd = null;

    public WebviewModeListener(Activity activity,ViewGroup rootView) {
        this.activity = activity;
        mRootView = rootView;
        btns = new LinearLayout(activity);
        mRootView.setBackgroundColor(Color.WHITE);
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // Forwards every layout pass so the webview can follow the root view's size; passes
                // before the core has created the webview have nothing to forward to.
                if (webview != null) {
                    webview.onRootViewGlobalLayout(mRootView);
                }

            }
        });
    }

    @Override
    public void onCoreInitEnd(ICore coreHandler) {
        String appid = "TestAppid";
        webview = SDK.createWebview(activity, url, appid, new IWebviewStateListener() {
            @Override
            public Object onCallBack(int pType, Object pArgs) {
                // For pType -1 the argument is the new webview, whose main view is hidden and
                // attached to the root. For 1 the stored webview's main view is made visible.
                // Other types are ignored, and every case returns null.
                switch (pType) {
                    case -1:
                        IWebview pWebview = (IWebview) pArgs;
                        pWebview.obtainFrameView().obtainMainView().setVisibility(View.INVISIBLE);
                        SDK.attach(mRootView, pWebview);
                        break;
                    case 1:
                        webview.obtainFrameView().obtainMainView().setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                return null;
            }
        });
        WebView webviewInstance =webview.obtainWebview();
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // handling of mixed content.
        if (Build.VERSION.SDK_INT >= 21)
            webviewInstance.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//不拦截https和http混合内容
        //开启localStorage存储功能
        webviewInstance.getSettings().setDomStorageEnabled(true);
        // Back first steps through the webview history, once per press (on key down). Returning
        // false when there is no history leaves the key to the activity.
        webviewInstance.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //如果返回键按下
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && webviewInstance.canGoBack()) {
                //如果WebView能返回
                    webviewInstance.goBack();   //返回上一个界面
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onCoreReady(ICore coreHandler) {
        // Initialization errors are printed and not passed back to the core.
        try {
            SDK.initSDK(coreHandler);
            SDK.requestAllFeature();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCoreStop() {
        // Performs no teardown of the webview; it only reports false to the core.
        return false;
    }
}
