package com.quanodex.platform.work.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具: 日期字符串默认为 "yyyy-MM-dd", 时间为 "yyyy-MM-dd HH:mm:ss"
 */
public class DateUtil {

    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String getDatePattern() {
        return DATE_PATTERN;
    }

    /**
     * 今天, 如 "2024-01-31"
     */
    public static String getDate() {
        return convertDateToString(DATE_PATTERN, new Date());
    }

    public static String getDateTime() {
        return getDateTime(TIME_PATTERN);
    }

    public static String getDateTime(String pattern) {
        return convertDateToString(pattern, new Date());
    }

    public static String getYear() {
        return convertDateToString("yyyy", new Date());
    }

    public static String getMonth() {
        return convertDateToString("MM", new Date());
    }

    public static String convertDateToString(Date date) {
        return convertDateToString(DATE_PATTERN, date);
    }

    public static String convertDateToString(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static Date convertStringToDate(String time) throws ParseException {
        return convertStringToDate(TIME_PATTERN, time);
    }

    public static Date convertStringToDate(String pattern, String date) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
    }

    /**
     * 日期加(减) days 天
     */
    public static String addDay(String date, int days) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(convertStringToDate(DATE_PATTERN, date));
            calendar.add(Calendar.DAY_OF_MONTH, days);
            return convertDateToString(calendar.getTime());
        } catch (ParseException e) {
            return date;
        }
    }

    /** a 早于 b (精确到毫秒). */
    public static boolean compagreTo(Date a, Date b) {
        return a.getTime() < b.getTime();
    }

    /** a 与 b 比较: 负数为 a 早, 0 为相同, 正数为 a 晚. */
    public static int compagreTo2(Date a, Date b) {
        return a.compareTo(b);
    }

    /** time (毫秒数, 或 "yyyy-MM-dd HH:mm:ss") 按 pattern 输出; 无法解析时原样返回. */
    public static String formatDate(String time, String pattern) {
        if (time == null) {
            return null;
        }
        try {
            Date date = time.matches("\\d+") ? new Date(Long.parseLong(time)) : convertStringToDate(time);
            return convertDateToString(pattern, date);
        } catch (ParseException e) {
            return time;
        }
    }

    /** "yyyy-MM" 的那个月的第一天. */
    public static Calendar getCalendardayYYYYMM(String yearMonth) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(convertStringToDate("yyyy-MM", yearMonth));
        return calendar;
    }

    /** 按 pattern 解析的日期是星期几, 如 "星期一"; 无法解析时为空串. */
    public static String getWeek(String pattern, String date) {
        try {
            return convertDateToString("EEEE", convertStringToDate(pattern, date));
        } catch (ParseException e) {
            return "";
        }
    }

    /** date 所在周 (星期一到星期日, as the week strips index their cells) 的第一天. */
    public static String findWeekStartDate(String date) {
        return addDay(date, -((getWeekOfDate(date) + 6) % 7));
    }

    /** date 所在周 (星期一到星期日) 的最后一天. */
    public static String findWeekEndDate(String date) {
        return addDay(date, 6 - (getWeekOfDate(date) + 6) % 7);
    }

    public static String getNowWeekBeginDate() {
        return findWeekStartDate(getDate());
    }

    public static String getNowWeekEndDate() {
        return findWeekEndDate(getDate());
    }

    /**
     * 星期几: 0 为星期日, 1 为星期一 ... 6 为星期六
     */
    public static int getWeekOfDate(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(convertStringToDate(DATE_PATTERN, date));
        } catch (ParseException e) {
            return 0;
        }
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
