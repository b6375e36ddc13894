// Stand-in for the DCloud H5+ engine (io.dcloud), which no registry serves: a plain WebView host.
package io.dcloud.common.DHInterface;

import android.view.View;

/** The frame that holds an app's web view. */
public interface IFrameView {
    View obtainMainView();
}
