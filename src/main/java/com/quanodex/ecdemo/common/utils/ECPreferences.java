package com.quanodex.ecdemo.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanodex.ecdemo.common.CCPAppManager;

import java.io.InvalidClassException;

/**
 * The IM settings, kept in their own SharedPreferences file.
 */
public class ECPreferences {

    public static final String PREFERENCES_NAME = "com.quanodex.ecdemo_preferences";

    public static SharedPreferences getSharedPreferences() {
        return CCPAppManager.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a value of the type of the setting's default value.
     *
     * @param commit true writes at once, false in the background
     * @throws InvalidClassException when the value is of another type
     */
    public static void savePreference(ECPreferenceSettings pref, Object value, boolean commit)
            throws InvalidClassException {
        Class<?> type = pref.getDefaultValue().getClass();
        if (value == null) {
            value = pref.getDefaultValue();
        }
        if (!type.isInstance(value)) {
            throw new InvalidClassException(value.getClass().getName(), "setting " + pref.getId() + " takes " + type.getName());
        }
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(pref.getId(), (Boolean) value);
        } else {
            editor.putString(pref.getId(), (String) value);
        }
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static String getString(ECPreferenceSettings pref) {
        return getSharedPreferences().getString(pref.getId(), (String) pref.getDefaultValue());
    }

    public static boolean getBoolean(ECPreferenceSettings pref) {
        return getSharedPreferences().getBoolean(pref.getId(), (Boolean) pref.getDefaultValue());
    }
}
