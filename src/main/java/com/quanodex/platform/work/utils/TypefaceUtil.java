package com.quanodex.platform.work.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * 用 assets 中的字体替换系统的 MONOSPACE 字体
 */
public class TypefaceUtil {

    private static final String TAG = "TypefaceUtil";

    public static void replaceSystemDefaultFont(Context context, String fontPath) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
            Field field = Typeface.class.getDeclaredField("MONOSPACE");
            field.setAccessible(true);
            field.set(null, typeface);
        } catch (Exception e) {
            Log.w(TAG, "replace font failed: " + e);
        }
    }
}
