package com.quanodex.ecdemo.ui;

import android.content.Context;
import android.content.Intent;

import com.quanodex.ecdemo.common.CCPAppManager;
import com.quanodex.ecdemo.common.utils.ECPreferenceSettings;
import com.quanodex.ecdemo.common.utils.ECPreferences;
import com.quanodex.ecdemo.common.utils.LogUtil;
import com.quanodex.ecdemo.core.ClientUser;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

import java.io.InvalidClassException;

/**
 * Starts the IM SDK, logs the account in and tracks the connection. Each change of the
 * connection is broadcast as {@link #ACTION_SDK_CONNECT} with the SDK's error code in "error"
 * (200 = connected).
 */
public class SDKCoreHelper implements ECDevice.InitListener, ECDevice.OnECDeviceConnectListener {

    private static final String TAG = "ECDemo.SDKCoreHelper";
    public static final String ACTION_SDK_CONNECT = "com.yuntongxun.Intent_Action_SDK_CONNECT";
    public static final String ACTION_ACCOUT_INIT_CONTACTS = "com.yuntongxun.ecdemo.intent.ACCOUT_INIT_CONTACTS";

    private static SDKCoreHelper sInstance;
    private Context mContext;
    private ECInitParams mInitParams;
    /** null until a login was started */
    private ECDevice.ECConnectState mConnect;

    private SDKCoreHelper() {
    }

    public static synchronized SDKCoreHelper getInstance() {
        if (sInstance == null) {
            sInstance = new SDKCoreHelper();
        }
        return sInstance;
    }

    /**
     * Logs the IM account in, starting the SDK first if needed.
     */
    public static void init(Context context, String account, String password) {
        SDKCoreHelper helper = getInstance();
        helper.mContext = context.getApplicationContext();
        helper.mInitParams = ECInitParams.createParams();
        helper.mInitParams.setUserid(account);
        helper.mInitParams.setPwd(password);
        helper.mInitParams.setAppKey(ECPreferences.getString(ECPreferenceSettings.SETTINGS_CUSTOM_APPKEY));
        helper.mInitParams.setToken(ECPreferences.getString(ECPreferenceSettings.SETTINGS_CUSTOM_TOKEN));
        helper.mConnect = ECDevice.ECConnectState.CONNECTING;
        if (!ECDevice.isInitialized()) {
            ECDevice.initial(helper.mContext, helper);
        } else {
            helper.onInitialized();
        }
    }

    @Override
    public void onInitialized() {
        LogUtil.d(TAG, "ECSDK is ready");
        ECDevice.setOnDeviceConnectListener(this);
        if (!mInitParams.validate()) {
            mConnect = ECDevice.ECConnectState.CONNECT_FAILED;
            broadcastConnect(-1);
            return;
        }
        ECDevice.login(mInitParams);
    }

    @Override
    public void onError(Exception exception) {
        LogUtil.d(TAG, "ECSDK could not start: " + exception);
        mConnect = ECDevice.ECConnectState.CONNECT_FAILED;
        ECDevice.unInitial();
        broadcastConnect(-1);
    }

    @Override
    public void onConnectState(ECDevice.ECConnectState state, ECError error) {
        mConnect = state;
        if (state == ECDevice.ECConnectState.CONNECT_SUCCESS) {
            CCPAppManager.setClientUser(new ClientUser(mInitParams.getUserid()));
            mContext.sendBroadcast(new Intent(ACTION_ACCOUT_INIT_CONTACTS).setPackage(mContext.getPackageName()));
        }
        broadcastConnect(error == null ? -1 : error.errorCode);
    }

    private void broadcastConnect(int error) {
        Intent intent = new Intent(ACTION_SDK_CONNECT);
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("error", error);
        mContext.sendBroadcast(intent);
    }

    /**
     * The connection state, null when no login was started.
     */
    public static ECDevice.ECConnectState getConnectState() {
        return getInstance().mConnect;
    }

    public static ECGroupManager getECGroupManager() {
        return ECDevice.getECGroupManager();
    }

    public static ECVoIPCallManager getVoIPCallManager() {
        return ECDevice.getECVoIPCallManager();
    }

    /**
     * Logs the account out and stops the SDK; the next app login logs IM in again.
     */
    public static void logout() {
        SDKCoreHelper helper = getInstance();
        helper.mConnect = null;
        CCPAppManager.setClientUser(null);
        try {
            ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_REGIST_AUTO, "", true);
        } catch (InvalidClassException e) {
            e.printStackTrace();
        }
        if (ECDevice.isInitialized()) {
            ECDevice.logout(new ECDevice.OnLogoutListener() {
                @Override
                public void onLogout() {
                    ECDevice.unInitial();
                }
            });
        }
    }
}
