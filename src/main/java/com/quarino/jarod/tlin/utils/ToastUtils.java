/*
 * Shows short toasts. showShort replaces null text with an empty string, while showSuccessToast
 * passes the message unchanged and centers the toast.
 */
package com.quarino.jarod.tlin.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast 工具类
 */
public class ToastUtils {

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 操作成功提示，显示在屏幕中间
     */
    public static void showSuccessToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
