package com.prileria.android.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {

    /**
     * yyyy-MM-dd
     */
    public static String formatYYYYMMDD(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * 以毫秒时长构造的Date显示为mm:ss
     */
    public static String convertMMSS(Date date) {
        long seconds = date.getTime() / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }
}
