package com.quanodex.platform.work.entity;

/**
 * 手机号对应的账号(找回密码时选择)
 */
public class IdentifyManagerUser {

    private int userId;
    private String userName;
    private String institutionName;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getInstitutionName() {
        return institutionName;
    }
}
