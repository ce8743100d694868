package com.quanodex.platform.work.hotfix;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * 补丁信息与 JSON 的互转
 */
public class GsonUtils {
    private static final GsonUtils gsonUtils = new GsonUtils();
    private final Gson gson = new Gson();

    private GsonUtils() {

    }

    public static GsonUtils getInstance() {
        return gsonUtils;
    }

    public String parse(Object object) {
        return gson.toJson(object);
    }

    /**
     * 没有存过(json 为空)时返回 null
     */
    public <T> T parseIfNull(Class<T> cls, String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, cls);
    }
}
