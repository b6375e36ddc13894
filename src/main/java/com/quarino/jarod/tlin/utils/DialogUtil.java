/*
 * Wraps AlertDialog.Builder for three prompts: a confirm/cancel dialog, a single-confirm dialog
 * and a plain item list. Each is shown immediately on the given Context, and the caller supplies
 * the click listener.
 */
package com.quarino.jarod.tlin.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.quarino.jarod.tlin.R;


public class DialogUtil {
    public static void showAlertDialogTwoOptions(Context context, String msg, DialogInterface.OnClickListener doYes) {
        // The cancel button has no listener, so pressing it only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", doYes)
                .setNegativeButton("取消", null);
        // show() must come before getButton, because the buttons exist only once the dialog has
        // been created. Both buttons are then recoloured with R.color.blue.
        AlertDialog dialog = builder.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.blue));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.blue));

    }

    public static void showAlertDialogOneOptions(Context context, String msg, DialogInterface.OnClickListener doYes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", doYes);
        AlertDialog dialog = builder.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.blue));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.blue));

    }
    /**
     * The listener receives the index of the tapped entry in items. The list dialog has no title
     * or buttons and closes after a tap.
     */
    public static void showItemChoice(Context context,String[] items,DialogInterface.OnClickListener onclick){
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setItems(items,onclick);
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
