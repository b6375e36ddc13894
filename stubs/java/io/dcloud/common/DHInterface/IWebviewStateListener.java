// Stand-in for the DCloud H5+ engine (io.dcloud), which no registry serves: a plain WebView host.
package io.dcloud.common.DHInterface;

/** Told of a web view's states: -1 created (argument: the IWebview), 1 its page has loaded. */
public interface IWebviewStateListener {
    Object onCallBack(int pType, Object pArgs);
}
