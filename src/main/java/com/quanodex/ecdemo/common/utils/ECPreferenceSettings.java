package com.quanodex.ecdemo.common.utils;

/**
 * Keys of the IM settings with their default values; the default's type is the type a value
 * must have.
 */
public enum ECPreferenceSettings {

    /** the SDK talks to a custom server with the app key and token below */
    SETTINGS_SERVER_CUSTOM("com.quanodex.ecdemo_server_custom", Boolean.FALSE),
    SETTINGS_CUSTOM_APPKEY("com.quanodex.ecdemo_custom_appkey", ""),
    SETTINGS_CUSTOM_TOKEN("com.quanodex.ecdemo_custom_token", ""),
    /** the IM account registered automatically at the last successful IM login */
    SETTINGS_REGIST_AUTO("com.quanodex.ecdemo_account", "");

    private final String mId;
    private final Object mDefaultValue;

    ECPreferenceSettings(String id, Object defaultValue) {
        this.mId = id;
        this.mDefaultValue = defaultValue;
    }

    public String getId() {
        return mId;
    }

    public Object getDefaultValue() {
        return mDefaultValue;
    }
}
