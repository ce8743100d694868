package com.quanodex.ecdemo.common.utils;

import java.util.List;

/**
 * Text helpers of the IM module.
 */
public class DemoUtils {

    /**
     * Joins the items with the separator, e.g. [a, b] and "," give "a,b".
     */
    public static String listToString(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list != null && i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /**
     * The number without anything but digits, e.g. "+86 138-0000" gives "861380000"; null stays null.
     */
    public static String filterUnNumber(String number) {
        return number == null ? null : number.replaceAll("[^0-9]", "");
    }
}
