package com.quanodex.platform.work.entity;

/**
 * 一次通话的结果, 回传给H5页面: 号码, 录音地址, 时长, 通话时间, 通话记录id, 是否接听
 */
public class VoiceUploadSuccessEntity {

    private String phone;
    private String recordUrl;
    private String timeLong;
    private String callsTime;
    private String asyncUUid;
    private String acceptType;

    public VoiceUploadSuccessEntity() {
    }

    public VoiceUploadSuccessEntity(String phone, String recordUrl, String timeLong, String callsTime, String asyncUUid, String acceptType) {
        this.phone = phone;
        this.recordUrl = recordUrl;
        this.timeLong = timeLong;
        this.callsTime = callsTime;
        this.asyncUUid = asyncUUid;
        this.acceptType = acceptType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    public String getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(String timeLong) {
        this.timeLong = timeLong;
    }

    public String getCallsTime() {
        return callsTime;
    }

    public void setCallsTime(String callsTime) {
        this.callsTime = callsTime;
    }

    public String getAsyncUUid() {
        return asyncUUid;
    }

    public void setAsyncUUid(String asyncUUid) {
        this.asyncUUid = asyncUUid;
    }

    public String getAcceptType() {
        return acceptType;
    }

    public void setAcceptType(String acceptType) {
        this.acceptType = acceptType;
    }
}
