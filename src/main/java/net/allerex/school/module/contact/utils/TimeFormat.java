/*
 * Turns a message timestamp in milliseconds into a chat time label relative to the current time.
 * The current time comes from JCoreInterface.getReportTime(), multiplied by 1000. Both times are
 * formatted with one fixed pattern, and the year, month, day, hour and minute are cut out of the
 * strings by position and compared. getTime gives a short label, and getDetailTime takes the same
 * branches but adds the hour and minute. Across a month boundary, only the first two days of the
 * current month can produce "yesterday" or "the day before".
 */
package net.allerex.school.module.contact.utils;

import android.content.Context;

import cn.jiguang.api.JCoreInterface;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import net.allerex.school.R;

public class TimeFormat{
    /**
     * Message time in epoch milliseconds, the same unit as the current time computed in the
     * getters.
     */
    private long mTimeStamp;
    /**
     * The substring offsets in both getters depend on this exact layout: year 0–4, month 5–7, day
     * 8–10, hour 11–13, minute 14–16.
     */
    private String format_text = "yyyy-MM-dd HH:mm:ss";
    private Context mContext;


    public TimeFormat(Context context, long timeStamp) {
        // The context is used only to load the weekday string resources.
        mContext = context;
        mTimeStamp = timeStamp;
    }

    public String getTime() {
        //获取聊天消息时间戳的年月日和时间
        Date msgTimeDate = new Date(mTimeStamp);
        String msgTimeString = format(msgTimeDate, format_text);
        //获得年月日的变量
        String msgYear = msgTimeString.substring(0, 4);
        // Month and day are parsed to int, so "03" becomes 3 and labels read like "3-5", while
        // hour and minute stay two-digit strings.
        int msgMonth = Integer.parseInt(msgTimeString.substring(5, 7));
        int msgDay = Integer.parseInt(msgTimeString.substring(8, 10));
        //获得时分的变量
        String msgHour = msgTimeString.substring(11, 13);
        String msgMinute = msgTimeString.substring(14, 16);
        //获取系统当前时间的年月日和时间
        long nowTime = JCoreInterface.getReportTime() * 1000;
        Date nowTimeDate = new Date(nowTime);
        String nowTimeString = format(nowTimeDate, format_text);
        //获得年月日的变量
        String nowYear = nowTimeString.substring(0, 4);
        int nowMonth = Integer.parseInt(nowTimeString.substring(5, 7));
        int nowDay = Integer.parseInt(nowTimeString.substring(8, 10));
        //获得时分的变量
        String nowHour = nowTimeString.substring(11, 13);
        String nowMinute = nowTimeString.substring(14, 16);
        //判断时间戳为多少以前
        long mSR = nowTime - mTimeStamp;//该时间戳已经过去了多少毫秒
        long mSRDay = mSR / (1000 * 60 * 60 * 24);//已经过去了多少天
        long mSRHour = mSR / (1000 * 60 * 60);//已经过去了多少小时
        long mSRMinute = mSR / (1000 * 60);//已经过去了多少分钟
        long mSRSecond = mSR / 1000;//已经过去了多少秒
        String time = "";
        //判断消息发送时间标签
        if (!msgYear.equals(nowYear)) {
            time = msgYear + "-" + msgMonth + "-" + msgDay;
        } else if (msgMonth == nowMonth) {
            if (msgDay == nowDay) {
                time = msgHour + ":" + msgMinute;

            } else {
                // The difference can be negative when the message day is later than today; that
                // case falls to the month-day label.
                if (nowDay - msgDay == 1) {
                    time = "昨天";
                } else if (nowDay - msgDay == 2) {
                    time = "前天";
                } else if (nowDay - msgDay > 2 && nowDay - msgDay < 8) {
                    // Date.getDay() numbers days from 0 for Sunday to 6 for Saturday, so each case
                    // maps to one weekday resource.
                    switch (msgTimeDate.getDay()) {
                        case 1:
                            time = mContext.getString(R.string.jmui_monday);
                            break;
                        case 2:
                            time = mContext.getString(R.string.jmui_tuesday);
                            break;
                        case 3:
                            time = mContext.getString(R.string.jmui_wednesday);
                            break;
                        case 4:
                            time = mContext.getString(R.string.jmui_thursday);
                            break;
                        case 5:
                            time = mContext.getString(R.string.jmui_friday);
                            break;
                        case 6:
                            time = mContext.getString(R.string.jmui_saturday);
                            break;
                        case 0:
                            time = mContext.getString(R.string.jmui_sunday);
                            break;
                    }
                } else {
                    // Reached for 8 or more days back or a later day, e.g. a message on the 2nd
                    // read on the 20th gives "M-2".
                    time = msgMonth + "-" + msgDay;
                }
            }
        }
        // Only the month just before the current one can hold yesterday or the day before.
        else if (nowMonth - msgMonth != 1) {
            // The previous year's last month is never handled here, because a year change was
            // caught by the first branch.
            time = msgMonth + "-" + msgDay;
        }
        //31天的月判断（1、3、5、7、8、10、12月）
        else if (msgMonth == 1 || msgMonth == 3 || msgMonth == 5 || msgMonth == 7 ||
                msgMonth == 8 || msgMonth == 10 || msgMonth == 12) {
            // After a 31-day month, on the 1st the 31st is yesterday and the 30th the day before;
            // on the 2nd the 31st is the day before; any other day gives month-day.
            if (nowDay == 1 && msgDay == 30) {
                time = "前天";
            } else if (nowDay == 1 && msgDay == 31) {
                time = "昨天";
            } else if (nowDay == 2 && msgDay == 31) {
                time = "前天";
            } else {
                time = msgMonth + "-" + msgDay;
            }
        }
        //2月判断（区分闰年）
        else if (msgMonth == 2) {
            // E.g. in a common year, message on the 28th and now the 1st gives yesterday; the 27th
            // gives the day before.
            int febDays = new GregorianCalendar().isLeapYear(Integer.parseInt(msgYear)) ? 29 : 28;
            if ((nowDay == 1 && msgDay == febDays - 1) || (nowDay == 2 && msgDay == febDays)) {
                time = "前天";
            } else if (nowDay == 1 && msgDay == febDays) {
                time = "昨天";
            } else {
                time = msgMonth + "-" + msgDay;
            }
        }
        //30天的月判断（4、6、9、11月）
        else if (msgMonth == 4 || msgMonth == 6 || msgMonth == 9 || msgMonth == 11) {
            // After a 30-day month, the 30th and 29th play the roles of the 31st and 30th in the
            // branch above.
            if (nowDay == 1 && msgDay == 29) {
                time = "前天";
            } else if (nowDay == 1 && msgDay == 30) {
                time = "昨天";
            } else if (nowDay == 2 && msgDay == 30) {
                time = "前天";
            } else {
                time = msgMonth + "-" + msgDay;
            }
        }
        return time;
    }

    /**
     * Follows the same branches as getTime and appends " HH:mm" to each label; a same-day message
     * shows only the hour and minute.
     */
    public String getDetailTime() {
        //获取聊天消息时间戳的年月日和时间
        Date msgTimeDate = new Date(mTimeStamp);
        String msgTimeString = format(msgTimeDate, format_text);
        //获得年月日的变量
        String msgYear = msgTimeString.substring(0, 4);
        int msgMonth = Integer.parseInt(msgTimeString.substring(5, 7));
        int msgDay = Integer.parseInt(msgTimeString.substring(8, 10));
        //获得时分的变量
        String msgHour = msgTimeString.substring(11, 13);
        String msgMinute = msgTimeString.substring(14, 16);
        //获取系统当前时间的年月日和时间
        long nowTime = JCoreInterface.getReportTime() * 1000;
        Date nowTimeDate = new Date(nowTime);
        String nowTimeString = format(nowTimeDate, format_text);
        //获得年月日的变量
        String nowYear = nowTimeString.substring(0, 4);
        int nowMonth = Integer.parseInt(nowTimeString.substring(5, 7));
        int nowDay = Integer.parseInt(nowTimeString.substring(8, 10));
        //获得时分的变量
        String nowHour = nowTimeString.substring(11, 13);
        String nowMinute = nowTimeString.substring(14, 16);
        //判断时间戳为多少以前
        long mSR = nowTime - mTimeStamp;//该时间戳已经过去了多少毫秒
        long mSRDay = mSR / (1000 * 60 * 60 * 24);//已经过去了多少天
        long mSRHour = mSR / (1000 * 60 * 60);//已经过去了多少小时
        long mSRMinute = mSR / (1000 * 60);//已经过去了多少分钟
        long mSRSecond = mSR / 1000;//已经过去了多少秒
        String time = "";
        //判断消息发送时间标签
        if (!msgYear.equals(nowYear)) {
            // A different year gives year, month, day and time, e.g. "<year>-3-5 09:07".
            time = msgYear + "-" + msgMonth + "-" + msgDay + " " + msgHour + ":" + msgMinute;
        } else if (msgMonth == nowMonth) {
            if (msgDay == nowDay) {
                time = msgHour + ":" + msgMinute;

            } else {
                if (nowDay - msgDay == 1) {
                    time = "昨天 " + msgHour + ":" + msgMinute;
                } else if (nowDay - msgDay == 2) {
                    time = "前天 " + msgHour + ":" + msgMinute;
                } else if (nowDay - msgDay > 2 && nowDay - msgDay < 8) {
                    // 3 to 7 days back in the same month gives the weekday resource, followed by
                    // the time.
                    switch (msgTimeDate.getDay()) {
                        case 1:
                            time = mContext.getString(R.string.jmui_monday) + " " + msgHour + ":" + msgMinute;
                            break;
                        case 2:
                            time = mContext.getString(R.string.jmui_tuesday) + " " + msgHour + ":" + msgMinute;
                            break;
                        case 3:
                            time = mContext.getString(R.string.jmui_wednesday) + " " + msgHour + ":" + msgMinute;
                            break;
                        case 4:
                            time = mContext.getString(R.string.jmui_thursday) + " " + msgHour + ":" + msgMinute;
                            break;
                        case 5:
                            time = mContext.getString(R.string.jmui_friday) + " " + msgHour + ":" + msgMinute;
                            break;
                        case 6:
                            time = mContext.getString(R.string.jmui_saturday) + " " + msgHour + ":" + msgMinute;
                            break;
                        case 0:
                            time = mContext.getString(R.string.jmui_sunday) + " " + msgHour + ":" + msgMinute;
                            break;
                    }
                } else {
                    time = msgMonth + "-" + msgDay + " " + msgHour + ":" + msgMinute;
                }
            }
        }
        else if (nowMonth - msgMonth != 1) {
            // Any month other than the one just before the current month gives month-day with the
            // time.
            time = msgMonth + "-" + msgDay + " " + msgHour + ":" + msgMinute;
        }
        //31天的月判断（1、3、5、7、8、10、12月）
        else if (msgMonth == 1 || msgMonth == 3 || msgMonth == 5 || msgMonth == 7 ||
                msgMonth == 8 || msgMonth == 10 || msgMonth == 12) {
            if (nowDay == 1 && msgDay == 30) {
                time = "前天 " + msgHour + ":" + msgMinute;
            } else if (nowDay == 1 && msgDay == 31) {
                time = "昨天 " + msgHour + ":" + msgMinute;
            } else if (nowDay == 2 && msgDay == 31) {
                time = "前天 " + msgHour + ":" + msgMinute;
            } else {
                time = msgMonth + "-" + msgDay + " " + msgHour + ":" + msgMinute;
            }
        }
        //2月判断（区分闰年）
        else if (msgMonth == 2) {
            // February's length comes from the message's own year, so the 29th counts as its last
            // day only in a leap year.
            int febDays = new GregorianCalendar().isLeapYear(Integer.parseInt(msgYear)) ? 29 : 28;
            if ((nowDay == 1 && msgDay == febDays - 1) || (nowDay == 2 && msgDay == febDays)) {
                time = "前天 " + msgHour + ":" + msgMinute;
            } else if (nowDay == 1 && msgDay == febDays) {
                time = "昨天 " + msgHour + ":" + msgMinute;
            } else {
                time = msgMonth + "-" + msgDay + " " + msgHour + ":" + msgMinute;
            }
        }
        //30天的月判断（4、6、9、11月）
        else if (msgMonth == 4 || msgMonth == 6 || msgMonth == 9 || msgMonth == 11) {
            if (nowDay == 1 && msgDay == 29) {
                time = "前天 " + msgHour + ":" + msgMinute;
            } else if (nowDay == 1 && msgDay == 30) {
                time = "昨天 " + msgHour + ":" + msgMinute;
            } else if (nowDay == 2 && msgDay == 30) {
                time = "前天 " + msgHour + ":" + msgMinute;
            } else {
                time = msgMonth + "-" + msgDay + " " + msgHour + ":" + msgMinute;
            }
        }
        return time;
    }

    /**
     * Creates a new formatter on each call with the default locale and time zone, so both
     * timestamps are read in the device's local time.
     */
    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
