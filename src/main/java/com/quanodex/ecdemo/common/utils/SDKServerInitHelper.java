package com.quanodex.ecdemo.common.utils;

import android.app.Application;
import android.text.TextUtils;

import com.quanodex.ecdemo.common.CCPAppManager;
import com.quanodex.platform.work.config.Constants;

import java.io.InvalidClassException;

/**
 * Points the IM SDK at the server of an environment (its app key and token).
 */
public class SDKServerInitHelper {

    /**
     * @return false when the environment has no app key or token
     */
    public static boolean initServer(Application application, Constants.IMSDK imsdk) {
        CCPAppManager.setContext(application);
        Constants.imSDK = imsdk;
        if (TextUtils.isEmpty(Constants.getImAppKey()) || TextUtils.isEmpty(Constants.getImAppToken())) {
            return false;
        }
        try {
            ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_SERVER_CUSTOM, true, true);
            ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_CUSTOM_APPKEY, Constants.getImAppKey(), true);
            ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_CUSTOM_TOKEN, Constants.getImAppToken(), true);
        } catch (InvalidClassException e) {
            return false;
        }
        return true;
    }
}
