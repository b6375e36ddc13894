/*
 * Formats a second count as zero-padded time and clamps negatives to 0: 75 gives 01:15, and 3725
 * gives 01:02:05.
 */
package com.quarino.jarod.tlin.utils;

import java.util.Locale;

/**
 * 字符串格式化
 */
public class StringFormatUtils {

    /**
     * 秒数转为 mm:ss，超过一小时为 HH:mm:ss
     */
    public static String secToTime(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        // Locale.US keeps ASCII digits whatever the device locale is.
        return hour > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second)
                : String.format(Locale.US, "%02d:%02d", minute, second);
    }
}
