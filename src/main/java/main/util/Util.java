/*
 * Two static helpers: an MD5 hex digest of a string's UTF-8 bytes, and a check of running services
 * by exact class name.
 */
package main.util;

import android.app.ActivityManager;
import android.content.Context;

import java.security.MessageDigest;
import java.util.List;

public class Util {

    /**
     * 32 位小写十六进制的 MD5
     */
    public static String stringToMD5(String string) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking with 0xff turns a signed byte into 0 to 255, so -1 prints as ff and each
                // of the 16 bytes gives two digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, a null string included, ends here and yields null.
            return null;
        }
    }

    /**
     * 服务是否正在运行, className 为服务的完整类名
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
