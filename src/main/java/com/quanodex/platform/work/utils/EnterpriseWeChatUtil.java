package com.quanodex.platform.work.utils;

import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.WWAPIFactory;
import com.quanodex.platform.work.ManagerApplication;
import com.quanodex.platform.work.config.Constants;

/**
 * 企业微信相关配置
 */
public class EnterpriseWeChatUtil {

    // IWWAPI 是第三方app和企业微信通信的openApi接口
    public static IWWAPI api = WWAPIFactory.createWWAPI(ManagerApplication.getContext());

    static {
        // 将该app注册到企业微信
        api.registerApp(Constants.ENTERPRISE_APP_ID);
    }
}
