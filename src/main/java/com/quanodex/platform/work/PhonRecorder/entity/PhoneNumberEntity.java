package com.quanodex.platform.work.PhonRecorder.entity;

/**
 * 要拨打的号码及其通话对象; recordId 为H5生成的通话记录id, 有它时通话录音并上传
 */
public class PhoneNumberEntity {

    private int id;
    private String phoneNumber;
    private String phoneCallType;
    private String acceptorId;
    private String acceptorType;
    private int permission;
    private String recordId;
    private String tempRecordId;

    public PhoneNumberEntity() {
    }

    public PhoneNumberEntity(String phoneNumber, String phoneCallType, String acceptorId, String acceptorType, int permission) {
        this.phoneNumber = phoneNumber;
        this.phoneCallType = phoneCallType;
        this.acceptorId = acceptorId;
        this.acceptorType = acceptorType;
        this.permission = permission;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneCallType() {
        return phoneCallType;
    }

    public void setPhoneCallType(String phoneCallType) {
        this.phoneCallType = phoneCallType;
    }

    public String getAcceptorId() {
        return acceptorId;
    }

    public void setAcceptorId(String acceptorId) {
        this.acceptorId = acceptorId;
    }

    public String getAcceptorType() {
        return acceptorType;
    }

    public void setAcceptorType(String acceptorType) {
        this.acceptorType = acceptorType;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getTempRecordId() {
        return tempRecordId;
    }

    public void setTempRecordId(String tempRecordId) {
        this.tempRecordId = tempRecordId;
    }
}
