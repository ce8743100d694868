/*
 * Shared string and number constants used as intent extra names, preference keys, page names,
 * share scene names and home tab ids.
 */
package com.quanodex.platform.work;

public interface IConstant {

    String BOSS_CASH_PERMISSION_ID = "boss_cash_permission_id";

    String BOSS_CASH_PERMISSION = "boss_cash_permission";

    int PHOTO_MAX=9;

    int PERMISSION_REQUEST_CODE_OF_CAMERA = 10001;

    String NOT_ACCEPT = "NOT_ACCEPT";
    String ACCEPT = "ACCEPT";
    String HAS_FILTRATE = "HAS_FILTRATE"; //是否已筛选
    String SAVE_CUSTOMER_FILTRATE = "SAVE_CUSTOMER_FILTRATE";
    String IS_HIDE_TITLE_BAR = "IS_HIDE_TITLE_BAR";//H5隐藏标题栏

    /**
     * 手机品牌
     */
    String BRAND_VIVO = "VIVO";
    String BRAND_OPPO = "OPPO";
    String BRAND_HUAWEI = "HUAWEI";
    String BRAND_XIAOMI = "XIAOMI";
    String BRAND_REDMI = "REDMI";
    String BRAND_MEIZU = "MEIZU";
    String BRAND_SAMSUNG = "SAMSUNG";
    String BRAND_HONOR = "HONOR";

    String IS_HIDE_BACK_BTN = "is_hide_back_btn"; //H5隐藏返回键
    String ENTITY = "entity";
    String RECORDER_ID = "recorder_id";
    String CUSTOMER_ID = "customer_id";
    String SAVE_CUSTOMER_ID = "save_customer_id";
    String ENVIRONMENT = "environment";
    //自定义添加的环境
    String CUSTOM_ENVIRONMENT = "custom_environment";

    /**
     * Used both as the download folder type and as the nested folder name, which gives the path
     * .../h5_data/h5_data.
     */
    String H5_DATA = "h5_data";
    /**
     * The leading slash lets this be appended directly to a folder path without adding a
     * separator.
     */
    String XB_APP = "/xb-app";
    /**
     * Matches the "h5_version" extra read by DownloadH5DataService and is also the preference key
     * under which the extracted bundle version is stored.
     */
    String H5_VERSION = "h5_version";
    String H5_VERSION_NO = "h5_version_no";
    String CAMERA = "camera";

    //分享
    String URL="url";
    String TITLE="title";

    // sharePreference key
    String ACCOUNT="account";
    String PASSWORD="password";
    String PRIVACY_POLICY_CHECK_VALUE="privacy_policy_check_value"; // 隐私协议勾选框
    String AGREE_PRIVACY_POLICY="agree_privacy_policy"; // 用户同意隐私协议


    /**
     * Plain page file names, with no host or path prefix.
     */
    String PRIVACY_POLICY_URL="privacy-policy.html"; // 隐私协议地址
    String USER_AGREEMENT_URL="user-service-agreement.html"; // 用户协议地址

    /**
     * 微信分享场景
     */
    String WX_SHARE_TYPE_SESSION = "WXSceneSession";
    String WX_SHARE_TYPE_TIMELINE = "WXSceneTimeline";
    String WX_SHARE_TYPE_FAVORITE = "WXSceneFavorite";

    String XIAO_ZHANG_SHOU_YIN = "XIAO_ZHANG_SHOU_YIN";

    //===工作台、数据统计、信息、我的、小效宝
    String HOME_WORK="work";
    String HOME_DATA="data";
    String HOME_MESSAGE="message";
    String HOME_MINE="mine";
    String HOME_XXB="xxb";


    String CALL_RECORD_PATH = "call_record_path";

    String DOWNLOAD_URL_APK = "https://www.pgyer.com/RrGU";


}
