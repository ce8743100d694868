package com.quanodex.ecdemo.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.core.ClientUser;
import com.quanodex.ecdemo.ui.SDKCoreHelper;
import com.quanodex.ecdemo.ui.chatting.ChattingActivity;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.ManagerUser;
import com.quanodex.platform.work.utils.AppHelper;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

/**
 * The IM module's application state: context, signed-in IM user, and the ways into a chat or a
 * call.
 */
public class CCPAppManager {

    /** names the image disk cache files by the md5 of their url */
    public static FileNameGenerator md5FileNameGenerator = new Md5FileNameGenerator();

    private static Context mContext;
    private static ClientUser mClientUser;

    public static void setContext(Context context) {
        mContext = context;
    }

    public static Context getContext() {
        return mContext;
    }

    public static void setClientUser(ClientUser user) {
        mClientUser = user;
    }

    /**
     * The signed-in IM user; before the IM login connects, the app user's IM account.
     */
    public static ClientUser getClientUser() {
        if (mClientUser != null) {
            return mClientUser;
        }
        ManagerUser user = AppHelper.getIUser();
        return user == null ? null : new ClientUser(user.getCcpAccount());
    }

    public static void startChattingAction(Activity activity, String contactId, String contactName) {
        startChattingAction(activity, contactId, contactName, false);
    }

    /**
     * Opens the chat with a contact or group.
     *
     * @param clearTop reuse a chat already open instead of stacking a new one
     */
    public static void startChattingAction(Activity activity, String contactId, String contactName, boolean clearTop) {
        Intent intent = new Intent(activity, ChattingActivity.class);
        intent.putExtra(ChattingActivity.RECIPIENTS, contactId);
        intent.putExtra(ChattingActivity.CONTACT_USER, contactName);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        activity.startActivity(intent);
    }

    /**
     * Calls an IM account (VOICE, VIDEO) or a phone number (DIRECT) through the IM SDK.
     *
     * @param isCallBack ask the server to call back first (not offered by this SDK: direct call)
     */
    public static void callVoIPAction(Activity activity, ECVoIPCallManager.CallType callType, String nickname,
                                      String contactId, boolean isCallBack) {
        if (SDKCoreHelper.getConnectState() != ECDevice.ECConnectState.CONNECT_SUCCESS) {
            ToastUtil.showMessage(R.string.im_not_connected);
            return;
        }
        String callId = SDKCoreHelper.getVoIPCallManager().makeCall(callType, contactId);
        if (TextUtils.isEmpty(callId)) {
            ToastUtil.showMessage(activity.getString(R.string.voip_call_fail, nickname));
            return;
        }
        ToastUtil.showMessage(activity.getString(R.string.voip_calling, nickname));
    }
}
