/*
 * Runs Utils.initX5Environment with the application once at process start, before any activity is
 * created.
 */
package com.quarino.jarod.tlin.ui.activity;

import android.app.Application;

import hw.tbsreviewlibrary.utils.Utils;

public class TLApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Utils.initX5Environment(this);
    }
}
