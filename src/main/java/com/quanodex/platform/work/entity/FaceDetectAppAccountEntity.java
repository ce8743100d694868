package com.quanodex.platform.work.entity;

/**
 * 拉起人脸考勤App时带过去的账号
 */
public class FaceDetectAppAccountEntity {

    private String account;
    private String password;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
