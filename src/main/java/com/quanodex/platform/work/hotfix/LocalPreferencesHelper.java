package com.quanodex.platform.work.hotfix;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 补丁信息的本地存储(SharedPreferences)
 */
public class LocalPreferencesHelper {
    private final SharedPreferences preferences;

    public LocalPreferencesHelper(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void saveOrUpdate(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }
}
