package net.allerex.school.compoent_basic.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and parsing in the device's time zone.
 */
public class DateUtil {
    private static final String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final String[] WEEK_SHORT_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /** The last "ymdhms" stamp handed out, in epoch milliseconds. */
    private static long lastStamp;

    /**
     * Now as "yyyyMMdd" for "ymd"; as "yyyyMMddHHmmssSSS" for "ymdhms", which names uploads and
     * recordings, so each call gets a stamp of its own: one in the millisecond of the call before
     * takes the next millisecond.
     */
    public static synchronized String getCurrentTime(String type) {
        if ("ymd".equals(type)) {
            return getDate("yyyyMMdd");
        }
        lastStamp = Math.max(lastStamp + 1, System.currentTimeMillis());
        return format("yyyyMMddHHmmssSSS").format(new Date(lastStamp));
    }

    /**
     * The clock: "HH:mm".
     */
    public static String getCurrentTime() {
        return getDate("HH:mm");
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getCurrentDate() {
        return getDate("yyyy-MM-dd");
    }

    public static String getToday() {
        return getCurrentDate();
    }

    /**
     * Now in the given pattern.
     */
    public static String getDate(String pattern) {
        return format(pattern).format(new Date());
    }

    /**
     * Epoch milliseconds in the given pattern: 0 with "yyyy" gives "1970" (UTC+8).
     */
    public static String timeConvert(long millis, String pattern) {
        return format(pattern).format(new Date(millis));
    }

    public static String parseToString(Date date, String pattern) {
        return format(pattern).format(date);
    }

    /**
     * Rewrites a date in its normal form: "2020-3-5" with "yyyy-MM-dd" gives "2020-03-05".
     * Text that does not parse comes back as it is.
     */
    public static String parseToString(String date, String pattern) {
        Date d = parseToDate(date, pattern);
        return d == null ? date : parseToString(d, pattern);
    }

    public static String parseToStringYM(String date, String pattern) {
        return parseToString(date, pattern);
    }

    /**
     * The date, or null when the text does not parse.
     */
    public static Date parseToDate(String date, String pattern) {
        try {
            return format(pattern).parse(date);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Day of the week, 1 for Monday to 7 for Sunday.
     */
    public static int getWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return day == 0 ? 7 : day;
    }

    /**
     * Name of the weekday: type 1 gives "星期一", any other "周一".
     */
    public static String getWeekOfDate(Context context, Date date, int type) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return type == 1 ? WEEK_NAMES[index] : WEEK_SHORT_NAMES[index];
    }

    /**
     * Same for a "yyyy-MM-dd" date; empty when it does not parse.
     */
    public static String getWeekOfDate(Context context, String date, int type) {
        Date d = parseToDate(date, "yyyy-MM-dd");
        return d == null ? "" : getWeekOfDate(context, d, type);
    }

    /**
     * A span of time in days, hours and minutes, leaving out the parts that are 0:
     * 9,000,000 ms gives "2小时30分钟", 90,000,000 ms "1天1小时".
     */
    public static String getDurationTimeByMillis(long millis) {
        long minutes = millis / 60000;
        long days = minutes / (24 * 60);
        long hours = minutes % (24 * 60) / 60;
        minutes = minutes % 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        if (hours > 0) {
            sb.append(hours).append("小时");
        }
        if (minutes > 0 || sb.length() == 0) {
            sb.append(minutes).append("分钟");
        }
        return sb.toString();
    }
}
