// Stand-in for the DCloud H5+ engine (io.dcloud), which no registry serves: a plain WebView host.
package io.dcloud;

import android.app.Activity;
import android.os.Bundle;

import io.dcloud.common.DHInterface.ICore;

/** Starts the engine for one activity and reports its states to the app's listener. */
public class EntryProxy {
    private final ICore core;
    private final ICore.ICoreStatusListener listener;

    private EntryProxy(Activity activity, ICore.ICoreStatusListener listener) {
        this.core = new ICore(activity);
        this.listener = listener;
    }

    public static EntryProxy init(Activity activity, ICore.ICoreStatusListener listener) {
        return new EntryProxy(activity, listener);
    }

    /** The core becomes ready, then its initialisation ends: the listener creates its web views. */
    public void onCreate(Bundle savedInstanceState) {
        listener.onCoreReady(core);
        listener.onCoreInitEnd(core);
    }

    public void onStop() {
        listener.onCoreStop();
    }
}
