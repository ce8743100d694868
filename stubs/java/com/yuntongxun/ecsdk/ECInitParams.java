// Stand-in for the Yuntongxun ECSDK (IM cloud SDK): the login parameters given to ECDevice.login.
package com.yuntongxun.ecsdk;

public class ECInitParams {
    private String userid;
    private String pwd;
    private String appKey;
    private String token;

    public static ECInitParams createParams() {
        return new ECInitParams();
    }

    /** Userid, app key and token are needed. */
    public boolean validate() {
        return !isEmpty(userid) && !isEmpty(appKey) && !isEmpty(token);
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

    public void setPwd(String pwd) {
        this.pwd = pwd;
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
}
