/*
 * A 30-second countdown that ticks every 1000 ms, does nothing on each tick and calls the supplied
 * TimeUtil.timeOut() once when it ends; callers begin it with CountDownTimer.start().
 */
package com.quarino.jarod.tlin.utils;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;


public class TimeCountUtil extends CountDownTimer {

    private TimeUtil timeUtil;
    public TimeCountUtil(TimeUtil timeUtil) {
        super(30000, 1000);
        this.timeUtil = timeUtil;
    }


    @Override
    @SuppressLint("NewApi")
    public void onFinish() {
        timeUtil.timeOut();
    }

    @Override
    @SuppressLint("NewApi")
    public void onTick(long millisUntilFinished) {

    }

    public interface TimeUtil{
        void timeOut();
    }
}
