package com.quanodex.platform.work.config;

import com.quanodex.platform.work.utils.SpUtil;

/**
 * 服务器环境配置. 启动时由 ManagerApplicationLike 按 SpUtil "environment" 调用 initNetWork,
 * SAT 环境的主机取自 SpUtil "custom_environment"(登录页长按 logo 切换环境时输入).
 */
public class Constants {

    /**
     * 服务器环境, buildType 为 SpUtil "environment" 中保存的值
     */
    public enum IpServerce {
        UAT("debug", "https://api-uat.example", "https://pic-uat.example/", "https://oss-uat.example"),
        RELEASE("release", "https://api-prd.example", "https://pic-prd.example/", "https://oss-prd.example"),
        PRE("pre", "https://api-pre.example", "https://pic-pre.example/", "https://oss-pre.example"),
        SAT("sat", null, null, null);

        public final String buildType;
        private final String url;
        private final String picUrl;
        private final String aliUrl;

        IpServerce(String buildType, String url, String picUrl, String aliUrl) {
            this.buildType = buildType;
            this.url = url;
            this.picUrl = picUrl;
            this.aliUrl = aliUrl;
        }
    }

    /**
     * 即时通讯(IM)的环境
     */
    public enum IMSDK {
        UAT("YOUR_IM_UAT_APP_KEY", "YOUR_IM_UAT_APP_TOKEN"),
        RELEASE("YOUR_IM_APP_KEY", "YOUR_IM_APP_TOKEN"),
        PRE("YOUR_IM_PRE_APP_KEY", "YOUR_IM_PRE_APP_TOKEN");

        private final String appKey;
        private final String appToken;

        IMSDK(String appKey, String appToken) {
            this.appKey = appKey;
            this.appToken = appToken;
        }
    }

    public static IMSDK imSDK = IMSDK.RELEASE;

    /**
     * 企业微信分享
     */
    public static final String ENTERPRISE_APP_ID = "YOUR_WECOM_APP_ID";
    public static final String ENTERPRISE_AGENT_ID = "YOUR_WECOM_AGENT_ID";

    /**
     * 当前录音所属 H5 元素的 id
     */
    public static String voiceItemId;

    private static String url = IpServerce.RELEASE.url;
    private static String picUrl = IpServerce.RELEASE.picUrl;
    private static String aliUrl = IpServerce.RELEASE.aliUrl;

    public static void initNetWork(IpServerce ipServerce) {
        if (ipServerce == IpServerce.SAT) {
            String host = SpUtil.get("custom_environment", "");
            while (host.endsWith("/")) {
                host = host.substring(0, host.length() - 1);
            }
            url = host;
            picUrl = host + "/";
            aliUrl = host;
        } else {
            url = ipServerce.url;
            picUrl = ipServerce.picUrl;
            aliUrl = ipServerce.aliUrl;
        }
    }

    /**
     * 接口主机, 不带结尾的 "/"
     */
    public static String getUrl() {
        return url;
    }

    /**
     * 图片(OSS 公共读)地址前缀, 以 "/" 结尾
     */
    public static String getPicUrl() {
        return picUrl;
    }

    /**
     * OSS endpoint
     */
    public static String getAliUrl() {
        return aliUrl;
    }

    public static String getImAppKey() {
        return imSDK.appKey;
    }

    public static String getImAppToken() {
        return imSDK.appToken;
    }
}
