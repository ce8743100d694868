package com.quanodex.ecdemo.common.utils;

import android.util.Log;

/**
 * Debug log of the IM module.
 */
public class LogUtil {

    public static final String TAG = "ECDemo";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
