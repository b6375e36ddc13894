/*
 * A Dialog subclass that only passes its context to the base constructor.
 */
package main.util;

import android.app.Dialog;
import android.content.Context;

/**
 * 短信验证码输入框
 */
public class CountAlertDialog extends Dialog {

    public CountAlertDialog(Context context) {
        super(context);
    }
}
