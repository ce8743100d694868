package com.quanodex.platform.work;

import android.content.Context;

import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.security.SecurityContextHolder;
import com.quanodex.ecdemo.ui.SDKCoreHelper;
import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * 应用入口(清单中的 Application). Tinker 在创建时把生命周期交给 ManagerApplicationLike.
 */
public class ManagerApplication extends TinkerApplication {

    /**
     * 是否保存消息, 退出登录时置为 false
     */
    public static boolean SAVE_MSG_FLAG;

    private static ManagerApplication instance;

    public ManagerApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.quanodex.platform.work.ManagerApplicationLike");
        instance = this;
    }

    public static Context getContext() {
        return ManagerApplicationLike.getApplicationContext();
    }

    public static ManagerApplication getInstance() {
        return instance;
    }

    /**
     * 注销当前登录的用户(进入登录页时调用)
     */
    public void logout() {
        if (SecurityContextHolder.getContext().isAuthenticated()) {
            SDKCoreHelper.logout();
            AuthenticateManager.get().unAuthenticate(this);
        }
    }
}
