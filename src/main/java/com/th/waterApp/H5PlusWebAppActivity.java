package com.th.waterApp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import io.dcloud.EntryProxy;

/**
 * Hosts an H5+ app: the "url" extra is its app path ("/apps/jnwsp" …). The engine is started
 * here and driven by WebviewModeListener, which creates the app's web view and attaches it.
 */
public class H5PlusWebAppActivity extends Activity {
    private EntryProxy mEntryProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout rootView = new FrameLayout(this);
        setContentView(rootView);
        WebviewModeListener listener = new WebviewModeListener(this, rootView);
        listener.url = getIntent().getStringExtra("url");
        mEntryProxy = EntryProxy.init(this, listener);
        mEntryProxy.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        mEntryProxy.onStop();
        super.onDestroy();
    }
}
