/*
 * Static helpers that read calendar fields from a Date, shift dates by fixed millisecond amounts,
 * convert between Date and several text patterns, and build Chinese display labels for relative
 * times, weekdays and repair time ranges. Every method builds a fresh GregorianCalendar, Calendar
 * or SimpleDateFormat in the default time zone, so no state is shared between calls. Field getters
 * such as getMonth, getDay, getYear and getDayOfWeek feed the higher-level methods like
 * getQuarter, getEndOfMonth, isSameDay and the weekday label builders. The signed-difference
 * helpers feed getDisDate.
 */
package com.quarino.jarod.tlin.utils;

import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;


public final class DateTimeUtils {

    /**
     * Maps the 1-based month from getMonth onto quarters in blocks of three. For example, month 8
     * passes only the 7..9 test and gives 3.
     */
    public static int getQuarter(Date date) {
        int month = getMonth(date);
        int quarter = 1;
        if (month >= 1 && month <= 3) {
            quarter = 1;
        }
        if (month >= 4 && month <= 6) {
            quarter = 2;
        }
        if (month >= 7 && month <= 9) {
            quarter = 3;
        }
        if (month >= 10 && month <= 12) {
            quarter = 4;
        }
        return quarter;
    }

    /**
     * The week number follows the default locale's rules for the first day of the week and the
     * minimal days in the first week, so the same date can get different numbers on different
     * devices.
     */
    public static int getWeek(Date date) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    public static int getDay(Date date) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Returns Calendar's raw DAY_OF_WEEK, where Sunday is 1 and Saturday is 7. getWeekString,
     * generateRepairTimeString and getFirstDayOfWeek rely on that numbering.
     */
    public static int getDayOfWeek(Date date) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Reads only a yyyy-MM-dd date and throws ParseException when the leading text does not match.
     * DateFormat.parse(String) does not require the whole string to be used, so trailing text
     * after the date is ignored.
     */
    public static int getDayOfWeek(String date) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = sdf.parse(date);
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(d);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Calendar.MONTH is 0-based (January is 0), so one is added to give 1..12, the range that
     * getQuarter, getEndOfMonth and isSameDay work with.
     */
    public static int getMonth(Date date) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH);
        return month + 1;
    }

    public static int getYear(Date date) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Adds one day minus one second to the local midnight from getBeginDate, so the result is
     * 23:59:59 of the same day: 86,400,000 - 1,000 = 86,399,000 ms. The product stays below
     * Integer.MAX_VALUE, so int arithmetic is enough here.
     */
    public static Date getEndDate(Date d) {
        long offset = 24 * 60 * 60 * 1000 - 1000;
        return new Date(getBeginDate(d).getTime() + offset);
    }

    /**
     * Drops the time of day by printing the date as yyyy-MM-dd and reading it back through
     * java.sql.Date.valueOf, which yields local midnight. The object returned is a java.sql.Date,
     * a subclass of java.util.Date.
     */
    public static Date getBeginDate(Date d) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return java.sql.Date.valueOf(sdf.format(d));
    }

    /**
     * Steps back exactly 24 hours, then truncates to local midnight the same way getBeginDate
     * does. Any time on one day therefore maps to midnight of the previous day.
     */
    public static Date getYesterdayDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long offset = 24 * 60 * 60 * 1000 * 1;
        Date dd = new Date(date.getTime() - offset);
        return java.sql.Date.valueOf(sdf.format(dd));
    }

    /**
     * The 24L literal forces long arithmetic. With int, 30 days would be 2,592,000,000 ms and
     * overflow Integer.MAX_VALUE (2,147,483,647). The time of day is kept, and a negative days
     * value moves the date forward instead.
     */
    public static Date getDaysAge(Date date, int days) {
        long offset = 24L * 60 * 60 * 1000 * days;
        return new Date(date.getTime() - offset);
    }

    /**
     * Mirrors getDaysAge, adding days * 86,400,000 ms in long arithmetic while keeping the time of
     * day.
     */
    public static Date getDaysAfter(Date date, int days) {
        long offset = 24L * 60 * 60 * 1000 * days;
        return new Date(date.getTime() + offset);
    }

    /**
     * Adds h whole hours as h * 3,600,000 ms in long arithmetic; getHourAge below subtracts the
     * same amount.
     */
    public static Date getHourAfter(Date date, int h) {
        long offset = 60L * 60 * 1000 * h;
        return new Date(date.getTime() + offset);
    }

    public static Date getHourAge(Date date, int h) {
        long offset = 60L * 60 * 1000 * h;
        return new Date(date.getTime() - offset);
    }

    /**
     * Returns local midnight of the month's last day by building text such as year-2-29 and
     * parsing it with yyyy-MM-dd, which accepts single-digit month and day fields. Leap years
     * follow the Gregorian rule: 2000 is divisible by 400 and gets 29, 1900 is divisible by 100
     * but not by 400 and gets 28, and 2024 passes the by-4 test and gets 29.
     */
    public static Date getEndOfMonth(Date date) throws ParseException {
        int year = getYear(date);
        int month = getMonth(date);
        int day = 1;
        if (month == 12) {
            day = 31;
        } else {
            switch (month) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                    day = 31;
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    day = 30;
                    break;
                case 2:
                    if ((year % 400 == 0) || (year % 4 == 0 && year % 100 != 0)) {
                        day = 29;
                    } else {
                        day = 28;
                    }
                    break;
            }
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.parse(year + "-" + month + "-" + day);
    }

    /**
     * Uses the same month-length table as getEndOfMonth but takes a 1-based month directly and
     * returns only the count. A month outside 1..12 matches no case, so the initial 1 is returned.
     */
    public static int getDaysOfMonth(int year, int month) {
        int day = 1;
        if (month == 12) {
            day = 31;
        } else {
            switch (month) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                    day = 31;
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    day = 30;
                    break;
                case 2:
                    if ((year % 400 == 0) || (year % 4 == 0 && year % 100 != 0)) {
                        day = 29;
                    } else {
                        day = 28;
                    }
                    break;
            }
        }
        return day;
    }

    /**
     * Parses yyyy-MM-dd text to local midnight. Malformed text throws ParseException rather than
     * returning null.
     */
    public static Date stringToDate(String str) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.parse(str);
    }

    /**
     * Reads HH as the 0..23 hour of day, as stringToDateTime24 below does: the notices' createTime
     * texts are 24-hour times.
     */
    public static Date stringToDateTime(String str) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.parse(str);
    }

    public static Date stringToDateTime24(String str) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.parse(str);
    }

    /**
     * Uses the same pattern as stringToDateTime but returns epoch milliseconds.
     */
    public static long stringToDateTimeLong(String str) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.parse(str).getTime();
    }

    /**
     * Reads text in the Date.toString() layout (weekday, month name, day, time, zone, year).
     * Locale.US makes the English day and month names parse whatever the device language. Null or
     * empty input returns an empty string instead of throwing.
     */
    public static String glStringToString(String str) throws ParseException {
        String time = "";
        if (TextUtils.isEmpty(str)) {
            time = "";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("E MMM dd HH:mm:ss z yyyy", Locale.US);
            Date d = sdf.parse(str);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            time = sdf1.format(d);
        }

        return time;
    }

    public static String dateTimeToString(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return sdf.format(date);
    }

    /**
     * Gives yyyy-MM-dd HH:mm with a single space between date and time; getRepairTime splits on
     * that space to get the date and time halves.
     */
    public static String dateTimeToString2(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(date);
    }

    public static String dateTimeToString3(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    public static String dateTimeToString4(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(date);
    }

    public static String dateTimeToStringTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }

    /**
     * If parsing fails, the Date keeps its initial value of the current time, so the caller gets
     * "now" formatted rather than an exception. Input and output share a pattern, so valid input
     * comes back normalized; a month written as 5 comes back as 05.
     */
    public static String displayDateByString(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date();
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(date);
    }

    /**
     * Parses a full yyyy-MM-dd HH:mm string but prints only month, day and time, dropping the
     * year. Both the raw input and the parsed result are logged under the DateTimeUtils tag. Text
     * that does not parse gives an empty string.
     */
    public static String displayDateByString2(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        Log.d("DateTimeUtils", str);
        Log.d("DateTimeUtils", "date:" + date);
        sdf = new SimpleDateFormat("MM-dd HH:mm");
        return sdf.format(date);
    }

    public static String displayDateByString3(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        return sdf.format(date);
    }

    /**
     * Like displayDateByString, falls back to the current time when parsing fails. The quoted
     * parentheses are literal text, so a time of 03:15 prints as the date followed by (03:15),
     * with seconds dropped.
     */
    public static String displayDateByStringWithBracket(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Date date = new Date();
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        sdf = new SimpleDateFormat("yyyy-MM-dd'('hh:mm')'");
        return sdf.format(date);
    }

    /**
     * Counts whole days between the two instants, end minus begin, truncated toward zero by
     * integer division. For example, 47 hours gives 1, and an end before the begin gives a
     * negative count.
     */
    public static int getDaysDisOfMonth(Date beginDate, Date endDate) {
        return (int) ((endDate.getTime() - beginDate.getTime()) / 86400000L);
    }

    /**
     * Walks back DAY_OF_WEEK - 1 days to reach the Sunday of the same week, keeping the time of
     * day. A Wednesday (4) goes back 3 days; a Sunday (1) goes back 0.
     */
    public static Date getFirstDayOfWeek(Date date) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        int dayNum = calendar.get(Calendar.DAY_OF_WEEK);
        dayNum = dayNum - 1;
        return getDaysAge(date, dayNum);
    }

    /**
     * Formats now with Z, which writes the numeric zone offset such as +0800. getParseTPTime,
     * getParseTP_YMD, getTPTimeDate and getParseTime all read this same layout back.
     */
    public static String getTPTime() throws Exception {

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        return df.format(new Date());
    }

    /**
     * Here 'Z' is quoted, so the letter Z is written literally after the local time instead of an
     * offset. getParsePMTime parses the same literal form.
     */
    public static String getPMTime() throws Exception {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        return df.format(new Date());
    }

    /**
     * Reformats text in the getPMTime layout to yyyy-MM-dd HH:mm. The trailing Z is matched as a
     * literal, so the text is read in the default zone. Text that does not parse gives an empty
     * string.
     */
    public static String getParsePMTime(String pmTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        Date time = null;
        try {
            time = df.parse(pmTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return df.format(time);
    }

    /**
     * Parsing with Z applies the offset written in the text, so the formatted result is shown in
     * the device's zone. It can therefore differ from the clock time in the input. Text that does
     * not parse gives an empty string, as in getParseTP_YMD and getParseTime.
     */
    public static String getParseTPTime(String tpTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Date time = null;
        try {
            time = df.parse(tpTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        return df.format(time);
    }

    /**
     * Does the same parse as getParseTPTime but prints year, month and day joined by the 年, 月 and
     * 日 characters.
     */
    public static String getParseTP_YMD(String tpTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Date time = null;
        try {
            time = df.parse(tpTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        df = new SimpleDateFormat("yyyy年MM月dd日");

        return df.format(time);
    }

    /**
     * Returns null, after printing the stack trace, when the text does not match the offset
     * layout, so callers must check the result.
     */
    public static Date getTPTimeDate(String tpTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Date time = null;
        try {
            time = df.parse(tpTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Takes the same input layout as getParseTPTime; the output drops year and seconds, giving
     * MM-dd HH:mm.
     */
    public static String getParseTime(String tpTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Date time = null;
        try {
            time = df.parse(tpTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        df = new SimpleDateFormat("MM-dd HH:mm");
        return df.format(time);
    }

    /**
     * The result is date1 minus date2 in whole minutes,
     * truncated toward zero. With date1 at 10:45 and date2 at 10:30 it returns 15; a later date2
     * gives a negative value. getDisDate passes now first, so past dates come out positive.
     */
    public static int getDisMinute(Date date1, Date date2) {
        long date2L = date2.getTime();
        long date1L = date1.getTime();
        long distance = (date1L - date2L) / 60000L;
        return (int) distance;
    }

    /**
     * Returns date1 minus date2 in whole hours, truncated, then capped at 30, so 50 hours returns
     * 30. getDisDate only uses it to test for fewer than 24 hours, which the cap does not affect.
     */
    public static int getDisHour(Date date1, Date date2) {
        long date2L = date2.getTime();
        long date1L = date1.getTime();
        long distance = (date1L - date2L) / 3600000L;
        if (distance > 30)
            distance = 30;
        return (int) distance;
    }

    /**
     * Returns date1 minus date2 in whole days, truncated; 3 days 23 hours gives 3.
     */
    public static int getDisDays(Date date1, Date date2) {
        long date2L = date2.getTime();
        long date1L = date1.getTime();
        long distance = (date1L - date2L) / 86400000L;
        return (int) distance;
    }

    /**
     * Returns the raw millisecond difference, date1 minus date2, with no truncation.
     */
    public static long getDisTime(Date date1, Date date2) {
        long date2L = date2.getTime();
        long date1L = date1.getTime();
        return date1L - date2L;
    }

    /**
     * Escalates units for a past date: under 1 minute gives 刚刚, 1..29 minutes a minute count,
     * 30..59 the half-hour label, then hours below 24, then 1..3 days, the one-week label for 4..7
     * days, and otherwise an unpadded M月d日. For example, 90 minutes ago fails every minute test,
     * getDisHour returns 1, and the result is 1 with the hours suffix. A future date gives a
     * negative minute count and lands in the first branch.
     */
    public static String getDisDate(Date date) {
        String dis = "";
        Date now = new Date();
        int tmp = getDisMinute(now, date);
        if (tmp < 1) {
            dis = "刚刚";
        } else if (tmp < 30) {
            dis = tmp + "分钟前";
        } else if (tmp < 60) {
            dis = "半小时前";
        } else {
            tmp = getDisHour(now, date);
            if (tmp < 24) {
                dis = tmp + "小时前";
            } else {
                tmp = getDisDays(now, date);
                if (tmp < 4) {
                    dis = tmp + "天前";
                } else if (tmp < 8) {
                    dis = "一周前";
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("M月d日");
                    dis = sdf.format(date);
                }
            }
        }
        return dis;
    }

    /**
     * Reads Calendar.AM_PM in the default zone, so midnight through 11:59 counts as AM and noon
     * onward as PM.
     */
    public static boolean isAm(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int ampm = calendar.get(Calendar.AM_PM);
        return ampm == Calendar.AM;
    }

    /**
     * Parses with yyyy-MM-dd hh:mm:ss and compares day-of-year against today only when the
     * calendar years match. A difference of exactly -1 means the previous day; any other case
     * returns false.
     */
    public static boolean IsYesterday(String date) throws ParseException {
        boolean flag = false;
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        Date date1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(date);
        cal.setTime(date1);

        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR)
                    - pre.get(Calendar.DAY_OF_YEAR);
            if (diffDay == -1) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Returns null if either end is missing. On the same calendar day it prints the date once with
     * both times in parentheses: begin 09:00 and end 11:30 give the date followed by
     * (09:00-11:30). Otherwise both full yyyy-MM-dd HH:mm values are joined with ~.
     */
    public static String getRepairTime(Date beginTime, Date endTime) {
        if (beginTime == null || endTime == null)
            return null;
        if (DateTimeUtils.isSameDay(beginTime,endTime)) {
            String[] begin = DateTimeUtils.dateTimeToString2(beginTime).split(" ");
            String[] end = DateTimeUtils.dateTimeToString2(endTime).split(" ");
            return begin[0] + " (" + begin[1] + "-" + end[1] + ")";
        } else {
            return DateTimeUtils.dateTimeToString2(beginTime) + "~" + DateTimeUtils.dateTimeToString2(endTime);
        }
    }

    /**
     * Compares day, month and year separately in the default zone. All three must match, since the
     * day alone would match the same day number in any month.
     */
    public static boolean isSameDay(Date date1,Date date2){
        if(DateTimeUtils.getDay(date1) == DateTimeUtils.getDay(date2)
                && DateTimeUtils.getMonth(date1) == DateTimeUtils.getMonth(date2)
                && DateTimeUtils.getYear(date1) == DateTimeUtils.getYear(date2))
            return true;
        else
            return false;
    }

    /**
     * Maps Calendar's DAY_OF_WEEK (1 = Sunday ... 7 = Saturday) to a two-character weekday label.
     * The initial Monday label survives only for a value outside 1..7.
     */
    public static String getWeekString(Date date) {
        String week = "周一";
        int dayNum = DateTimeUtils.getDayOfWeek(date);
        switch (dayNum) {
            case 1:
                week = "周日";
                break;
            case 2:
                week = "周一";
                break;
            case 3:
                week = "周二";
                break;
            case 4:
                week = "周三";
                break;
            case 5:
                week = "周四";
                break;
            case 6:
                week = "周五";
                break;
            case 7:
                week = "周六";
                break;
        }
        return week;
    }

    /**
     * Appends the weekday label in parentheses to the yyyy-MM-dd date, so a Sunday gives the date
     * followed by (周日). The weekday number is logged at verbose level under the dayNum tag.
     */
    public static String generateRepairTimeString(Date date) {
        int dayNum = DateTimeUtils.getDayOfWeek(date);
        String str = DateTimeUtils.dateTimeToString3(date);

        Log.v("dayNum", dayNum + "");
        String week = "";
        switch (dayNum) {
            case 1:
                week = "周日)";
                str = str + "(" + week;
                break;
            case 2:
                week = "周一)";
                str = str + "(" + week;
                break;
            case 3:
                week = "周二)";
                str = str + "(" + week;
                break;
            case 4:
                week = "周三)";
                str = str + "(" + week;
                break;
            case 5:
                week = "周四)";
                str = str + "(" + week;
                break;
            case 6:
                week = "周五)";
                str = str + "(" + week;
                break;
            case 7:
                week = "周六)";
                str = str + "(" + week;
                break;
            default:
                week = "周一)";
                str = str + "(" + week;
        }
        return str;
    }
    /**
     * Keeps the caller's text exactly as given and appends the weekday label. If the text does not
     * parse, dayNum stays 0, the default branch applies and (周一) is appended.
     */
    public static String generateRepairTimeString(String date) {
        int dayNum = 0;
        try {
            dayNum = DateTimeUtils.getDayOfWeek(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.v("dayNum", dayNum + "");
        String str = "";
        switch (dayNum) {
            case 1:
                str = date + "(周日)";
                break;
            case 2:
                str = date + "(周一)";
                break;
            case 3:
                str = date + "(周二)";
                break;
            case 4:
                str = date + "(周三)";
                break;
            case 5:
                str = date + "(周四)";
                break;
            case 6:
                str = date + "(周五)";
                break;
            case 7:
                str = date + "(周六)";
                break;
            default:
                str = date + "(周一)";
        }
        return str;
    }

    /**
     * Uses the local hour of day from Date.getHours (0..23), so 11:59 is AM and 12:00 is not,
     * matching isAm(long) for the same instant.
     */
    public static boolean isAm(Date date) {
        return date.getHours() < 12;
    }
}
