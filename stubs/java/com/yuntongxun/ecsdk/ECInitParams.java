// Stand-in for the Yuntongxun ECSDK (IM cloud SDK): the login parameters given to ECDevice.login.
package com.yuntongxun.ecsdk;

public class ECInitParams {
    public enum LoginMode {
        AUTO, FORCE_LOGIN
    }

    public enum LoginAuthType {
        NORMAL_AUTH, PASSWORD_AUTH
    }

    private String userid;
    private String pwd;
    private String appKey;
    private String token;
    private LoginMode mode = LoginMode.AUTO;
    private LoginAuthType authType = LoginAuthType.NORMAL_AUTH;

    public static ECInitParams createParams() {
        return new ECInitParams();
    }

    /** Userid and app key are needed; a password login also needs the password, a normal one the token. */
    public boolean validate() {
        return !isEmpty(userid) && !isEmpty(appKey)
                && (authType == LoginAuthType.PASSWORD_AUTH ? !isEmpty(pwd) : !isEmpty(token));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public LoginMode getMode() {
        return mode;
    }

    public void setMode(LoginMode mode) {
        this.mode = mode;
    }

    public LoginAuthType getAuthType() {
        return authType;
    }

    public void setAuthType(LoginAuthType authType) {
        this.authType = authType;
    }
}
