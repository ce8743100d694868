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
}
