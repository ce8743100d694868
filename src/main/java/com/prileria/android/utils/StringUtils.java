package com.prileria.android.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * null、空串或只含空白字符
     */
    public static boolean isBlank(CharSequence str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    public static String nullStrToDefault(String str, String defaultStr) {
        return str == null ? defaultStr : str;
    }

    /**
     * 空白时返回"", 否则原串
     */
    public static String retIsNotBlank(String str) {
        return isBlank(str) ? "" : str;
    }

    /**
     * 用分隔符连接两个串, 空白的一方略去
     */
    public static String concatStr(String first, String second, String separator) {
        if (isBlank(first)) {
            return retIsNotBlank(second);
        }
        if (isBlank(second)) {
            return first;
        }
        return first + separator + second;
    }
}
