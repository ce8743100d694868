package com.quanodex.platform.work.entity;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A colleague with an IM (ccp) account (findPageUsersForCcp.do, findUsersByCcpAccount.do), also
 * kept in the local table userinfos.
 */
public class UserInfoEntity implements Parcelable {

    private String name;
    private String userId;
    private String ccpAccount;
    private String jobName;
    private String account;
    private String deptName;
    private String contact;
    private String emailAccount;

    public UserInfoEntity() {
    }

    protected UserInfoEntity(Parcel in) {
        name = in.readString();
        userId = in.readString();
        ccpAccount = in.readString();
        jobName = in.readString();
        account = in.readString();
        deptName = in.readString();
        contact = in.readString();
        emailAccount = in.readString();
    }

    public static final Creator<UserInfoEntity> CREATOR = new Creator<UserInfoEntity>() {
        @Override
        public UserInfoEntity createFromParcel(Parcel in) {
            return new UserInfoEntity(in);
        }

        @Override
        public UserInfoEntity[] newArray(int size) {
            return new UserInfoEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(userId);
        dest.writeString(ccpAccount);
        dest.writeString(jobName);
        dest.writeString(account);
        dest.writeString(deptName);
        dest.writeString(contact);
        dest.writeString(emailAccount);
    }

    /**
     * The row of table userinfos.
     */
    public ContentValues buildContentValues() {
        ContentValues values = new ContentValues();
        values.put("userInfoId", userId);
        values.put("userInfoCppAccout", ccpAccount);
        values.put("userInfoName", name);
        values.put("account", account);
        values.put("userInfoJobName", jobName);
        values.put("userInfoContact", contact);
        values.put("userInfoDeptName", deptName);
        values.put("userInfoEmailAccount", emailAccount);
        return values;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCcpAccount() {
        return ccpAccount;
    }

    public void setCcpAccount(String ccpAccount) {
        this.ccpAccount = ccpAccount;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getEmailAccount() {
        return emailAccount;
    }

    public void setEmailAccount(String emailAccount) {
        this.emailAccount = emailAccount;
    }
}
