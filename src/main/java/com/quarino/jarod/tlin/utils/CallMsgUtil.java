/*
 * Launches a direct phone call or an SMS compose screen for a given number. Both methods start the
 * activity from the application context, which is why each adds FLAG_ACTIVITY_NEW_TASK.
 */
package com.quarino.jarod.tlin.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CallMsgUtil {
    public static void call(Context context, String telPhone) {
        Context appContext = context.getApplicationContext();
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + telPhone));
        appContext.startActivity(intent);
    }

    public static void sendSMS(Context context, String telPhone, String remark){
        Context appContext =  context.getApplicationContext();
        Uri smsToUri = Uri.parse("smsto:"+telPhone);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The sms_body extra pre-fills the message text with remark.
        intent.putExtra("sms_body", remark);
        appContext.startActivity(intent);
    }
}
