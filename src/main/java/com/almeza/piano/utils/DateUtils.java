/*
 * Converts between Date objects, epoch milliseconds and display strings: date-only and date-time
 * patterns, minute/second strings, and a relative "how long ago" label. daysBetween and
 * daysBetweenMillis both drop the time of day by formatting and reparsing through "yyyy-MM-dd"
 * before subtracting. formatRelativeTime builds on daysBetween. Each method creates its own
 * SimpleDateFormat per call, so no formatter is shared between threads. All formatting uses the
 * default time zone and locale.
 */
package com.almeza.piano.utils;

import com.blankj.utilcode.util.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间日期工具
 *
 */
public class DateUtils {

    /**
     * 按格式化规则格式化日期
     * @param date 被格式化的日期
     * @return 格式化完成的日期字符串
     */
    public static String formatDate(Date date) {
        // A new formatter is created on every call because SimpleDateFormat keeps mutable parse
        // state.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 按格式化规则格式化日期
     * @param date 被格式化的日期
     * @return 格式化完成的日期字符串
     */
    public static String formatDateTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * 根据分钟、秒格式化时间
     *
     * @param second 秒数
     * @return 格式化成视频的时间格式：分、秒 min minute
     */
    public static String formatMinutesSeconds(long second) {

        // Integer division splits the total into minutes and seconds: 125 gives min 2 and s 5,
        // returned as "02分05秒".
        long min = (second / 60); // 转分钟
        long s = second % 60; // 剩余秒数

        if (min >= 0 && min < 10) { // 分钟小于10
            if (s >= 0 && s < 10) { // 秒小于10
                return "0" + min + "分" + "0" + s + "秒";
            }
            return "0" + min + "分" + s + "秒";
        }

        // Minutes are not capped at 59: 3725 seconds gives "62分05秒".
        if (min >= 10) {
            if (s >= 0 && s < 10) { // 秒小于10
                return min + "分" + "0" + s + "秒";
            }
            return min + "分" + s + "秒";
        }
        // Only reached when min is negative, which needs second <= -60; for example, -60 gives min
        // -1.
        return "--分--秒";
    }

    /**
     * 日期转换
     *
     * @param dateStr 日期字符串
     * @return 日期字符串转日记对象
     * @throws ParseException 解析异常
     */
    public static Date parseDate(String dateStr) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.parse(dateStr);
    }

    /**
     * 根据分钟、秒格式化时间
     *
     * @param second 秒数
     * @return 格式化成视频的时间格式：分、秒 min minute
     */
    public static String formatClock(long second) {

        // Same split and zero padding as formatMinutesSeconds, joined with a colon: 65 seconds
        // gives "01:05".
        long min = (second / 60); // 转分钟
        long s = second % 60; // 剩余秒数

        if (min >= 0 && min < 10) { // 分钟小于10
            if (s >= 0 && s < 10) { // 秒小于10
                return "0" + min + ":" + "0" + s;
            }
            return "0" + min + ":" + s;
        }

        if (min >= 10) {
            if (s >= 0 && s < 10) { // 秒小于10
                return min + ":" + "0" + s;
            }
            return min + ":" + s;
        }
        // Only reached for second <= -60, where the minute count turns negative.
        return "--:--";
    }

    /**
     * @param second 秒数
     * @return 分钟和剩余秒数
     */
    public static long[] toMinutesAndSeconds(long second) {
        long min = (second / 60); // 转分钟
        long s = second % 60; // 剩余秒数
        // Returns {minutes, seconds} without padding: 125 gives {2, 5}.
        return new long[]{min, s};
    }

    /**
     * 格式化日期相对于今天的时间
     *
     * @param time 时间戳
     * @return 返回的字符串
     */
    public static String formatRelativeTime(Long time) {
        Date inputDate = new Date(time);
        Date currentDate = new Date(System.currentTimeMillis());
        //获取两个时间相差天数
        int diffDay = 0;
        try {
            // If parsing fails, diffDay stays 0 and the time is labelled as if it were from today.
            diffDay = daysBetween(inputDate, currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String subWord;
        switch (diffDay) {
            case 0:
                //今天 计算相差小时数和分钟数
                int diffHour = currentDate.getHours() - inputDate.getHours();
                if (diffHour > 0) {
                    int diffMinute = currentDate.getMinutes() - inputDate.getMinutes();
                    if (diffMinute >= 0) {
                        subWord = diffHour + "小时前";
                    } else if (diffHour > 1) {
                        subWord = (diffHour - 1) + "小时前";
                    } else if (diffMinute > -60) {
                        subWord = 60 + diffMinute + "分钟前";
                    } else {
                        subWord = "刚刚";
                    }
                } else {
                    // Same hour, or an input hour later than now: only a positive minute
                    // difference gives "N分钟前"; anything else gives "刚刚".
                    int diffMinute = currentDate.getMinutes() - inputDate.getMinutes();
                    if (diffMinute > 0) {
                        subWord = diffMinute + "分钟前";
                    } else {
                        subWord = "刚刚";
                    }
                }
                break;
            case 1:
                subWord = "昨天";
                break;
            case 2:
                subWord = "前天";
                break;
            case 3:
                subWord = "3天前";
                break;
            // Four or more days apart, or a future date with a negative day count, falls back to
            // the plain date string.
            default:
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                subWord = TimeUtils.millis2String(time, sdf);
                break;
        }
        return subWord;
    }

    /**
     * 检查某个时间是否已过去
     *
     * @param date 需要检查的时间
     * @return true 已过期 false 未过期
     */
    public static boolean isPast(Date date) {
        //当前时间
        Calendar nowTime = Calendar.getInstance();
        nowTime.setTime(new Date());
        //检查时间
        Calendar checkTime = Calendar.getInstance();
        checkTime.setTime(date);
        // Strict comparison: a date equal to the current instant counts as not past.
        return nowTime.after(checkTime);
    }

    /**
     * 计算两个时间相差的天数
     *
     * @param startDate 开始时间
     * @param endDate   结束时间
     * @return 相差的天数
     * @throws ParseException 格式化异常
     */
    public static int daysBetween(Date startDate, Date endDate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The round trip truncates both dates to local midnight, so 23:59 on one day and 00:01 on
        // the next differ by 1 day.
        startDate = sdf.parse(sdf.format(startDate));
        endDate = sdf.parse(sdf.format(endDate));
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        long time1 = cal.getTimeInMillis();
        cal.setTime(endDate);
        long time2 = cal.getTimeInMillis();
        // Dividing by 86,400,000 ms per day gives a negative count when endDate is earlier than
        // startDate.
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        // Going through the string form throws NumberFormatException if the count does not fit in
        // an int.
        return Integer.parseInt(String.valueOf(between_days));
    }

    /**
     * 计算两个时间戳相差的天数
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return 相差的天数
     */
    public static int daysBetweenMillis(long startTime, long endTime) {
        Date startDate = TimeUtils.millis2Date(startTime);
        Date endDate = TimeUtils.millis2Date(endTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // If parsing fails, the exception is only printed, and the untruncated dates are
            // subtracted below.
            startDate = sdf.parse(sdf.format(startDate));
            endDate = sdf.parse(sdf.format(endDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        long time1 = cal.getTimeInMillis();
        cal.setTime(endDate);
        long time2 = cal.getTimeInMillis();
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        return Integer.parseInt(String.valueOf(between_days));
    }

}
