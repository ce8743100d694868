package com.quanodex.ecdemo;

import android.app.Activity;
import android.content.Context;

import com.quanodex.ecdemo.common.CCPAppManager;
import com.quanodex.ecdemo.common.utils.ECPreferenceSettings;
import com.quanodex.ecdemo.common.utils.ECPreferences;
import com.quanodex.ecdemo.common.utils.LogUtil;
import com.quanodex.ecdemo.ui.SDKCoreHelper;
import com.quanodex.platform.work.entity.ManagerUser;
import com.quanodex.platform.work.utils.AppHelper;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

import java.io.InvalidClassException;

/**
 * The app's way into IM: logs the signed-in user's IM account in and remembers it, calls
 * customers.
 */
public class IMHelper {

    private static IMHelper sInstance;

    public static synchronized IMHelper getInstance() {
        if (sInstance == null) {
            sInstance = new IMHelper();
        }
        return sInstance;
    }

    /**
     * Logs the user's IM account in; the outcome arrives as broadcast
     * {@link SDKCoreHelper#ACTION_SDK_CONNECT}.
     */
    public void LoginIm(Context context) {
        ManagerUser user = AppHelper.getIUser();
        if (user == null) {
            return;
        }
        SDKCoreHelper.init(context, user.getCcpAccount(), user.getCcpPwd());
    }

    /**
     * The IM account saved at the last successful IM login, "" if none.
     */
    public String getAutoRegistAccount() {
        return ECPreferences.getString(ECPreferenceSettings.SETTINGS_REGIST_AUTO);
    }

    public void saveAccout() throws InvalidClassException {
        ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_REGIST_AUTO,
                CCPAppManager.getClientUser().getUserId(), true);
    }

    /**
     * Calls a customer's phone through the IM SDK's direct call.
     */
    public void makeCustormerCall(String name, String phoneNumber, boolean isCallBack, String customerId, Activity activity) {
        LogUtil.d("ECDemo.IMHelper", "call customer " + customerId);
        CCPAppManager.callVoIPAction(activity, ECVoIPCallManager.CallType.DIRECT, name, phoneNumber, isCallBack);
    }
}
