// Stand-in for the DCloud H5+ engine (io.dcloud), which no registry serves: a plain WebView host.
package io.dcloud.common.DHInterface;

import android.view.View;
import android.webkit.WebView;

/** One H5+ web view: a plain android WebView in a frame. */
public class IWebview implements IFrameView {
    private final WebView webView;

    public IWebview(WebView webView) {
        this.webView = webView;
    }

    public IFrameView obtainFrameView() {
        return this;
    }

    @Override
    public View obtainMainView() {
        return webView;
    }

    public WebView obtainWebview() {
        return webView;
    }

    /** Attached with MATCH_PARENT, the web view already follows the root's size on every layout pass. */
    public void onRootViewGlobalLayout(View rootView) {
    }
}
