package com.quanodex.platform.work.entity;

import android.content.ContentValues;

/**
 * 学生的 IM 账号信息 (findStudentsByCcpAccount.do), 也存在本地表 studentinfo.
 */
public class StudentUserInfoEntity {

    private String id;
    private String name;
    private String ccpAccount;
    private String ccpPwd;
    private String contact;
    private long lastNotifyTime;

    public StudentUserInfoEntity() {
    }

    public StudentUserInfoEntity(String id, String name, String ccpAccount, String ccpPwd) {
        this.id = id;
        this.name = name;
        this.ccpAccount = ccpAccount;
        this.ccpPwd = ccpPwd;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCcpAccount(String ccpAccount) {
        this.ccpAccount = ccpAccount;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setLastNotifyTime(long lastNotifyTime) {
        this.lastNotifyTime = lastNotifyTime;
    }

    /**
     * 表 studentinfo 的一行. StudentInfoSqlManager.findUserByCCp 按 studentInfoName 查 ccp 账号,
     * 并从 studentInfoCcpAccount 读名字, 所以这两列这样存.
     */
    public ContentValues values() {
        ContentValues values = new ContentValues();
        values.put("studentInfoId", id);
        values.put("studentInfoName", ccpAccount);
        values.put("studentInfoCcpAccount", name);
        values.put("studentINfoContact", contact);
        return values;
    }
}
