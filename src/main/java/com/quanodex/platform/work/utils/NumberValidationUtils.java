package com.quanodex.platform.work.utils;

/**
 * 数字校验.
 */
public class NumberValidationUtils {

    /**
     * 是否为大于 0 的数 (整数或小数, 如 "2", "1.5"); null、空串、非数字 (如 "学生请假") 与 0 都不是.
     */
    public static boolean isPositiveNumber(String str) {
        if (str == null) {
            return false;
        }
        String s = str.trim();
        if (!s.matches("\\+?\\d+(\\.\\d+)?")) {
            return false;
        }
        return Double.parseDouble(s) > 0;
    }
}
