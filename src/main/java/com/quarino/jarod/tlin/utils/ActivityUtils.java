/*
 * Keeps a static list of the activities registered through addAct, so finishAll can finish them in
 * one pass and empty the list. to is a shorthand for starting an activity by its class.
 */
package com.quarino.jarod.tlin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的界面，用于一次关闭全部界面
 */
public class ActivityUtils {

    private static List<Activity> activities = new ArrayList<>();

    public static void addAct(Activity activity) {
        // An activity stays listed until finishAll runs, even after it has finished by itself;
        // adding the same activity twice lists it twice.
        activities.add(activity);
    }

    /**
     * 关闭所有记录的界面（已经关闭的跳过）
     */
    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public static void to(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }
}
