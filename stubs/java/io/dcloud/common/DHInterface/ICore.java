// Stand-in for the DCloud H5+ engine (io.dcloud), which no registry serves: a plain WebView host.
package io.dcloud.common.DHInterface;

import android.app.Activity;

/** The engine core handed to the app's status listener. */
public class ICore {
    final Activity activity;
    boolean allFeatures;

    public ICore(Activity activity) {
        this.activity = activity;
    }

    public interface ICoreStatusListener {
        void onCoreInitEnd(ICore coreHandler);

        void onCoreReady(ICore coreHandler);

        boolean onCoreStop();
    }
}
