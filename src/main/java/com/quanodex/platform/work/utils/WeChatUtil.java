/*
 * Holds one shared WeChat API handle. init creates it from the application context only if it is
 * absent, then registers the app on every call. getApi calls init lazily on first use.
 */
package com.quanodex.platform.work.utils;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quanodex.platform.work.ManagerApplicationLike;

/**
 * 微信相关配置
 */

public class WeChatUtil {

    // IWXAPI 是第三方app和微信通信的openApi接口
    public static IWXAPI api;


    public static void init() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        if(api==null){
            api = WXAPIFactory.createWXAPI(ManagerApplicationLike.getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
        }

        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }


    public static IWXAPI getApi() {
        if (null == api) {
            init();
        }
        return api;
    }
}
