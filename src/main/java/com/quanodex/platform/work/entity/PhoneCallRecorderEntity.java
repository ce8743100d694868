/*
 * Carries one phone call record: the number, time, duration, call type, the party it belongs to,
 * whether it was answered, and an optional recording found by local path and URL. Three
 * constructors fill different subsets of fields, and each takes its arguments in its own order
 * rather than field order. acceptType starts as NOT_ACCEPT and changes only through the two
 * longest constructors or setAcceptType.
 */
package com.quanodex.platform.work.entity;

public class PhoneCallRecorderEntity {

    /**
     * Boxed Long so it can be null; only the twelve-argument constructor and setId assign it.
     */
    private Long id;

    //录音文件id
    private String recordId;
    //app生成的临时id.因为有的通话没有录音文件,但是又需要一对多,所以才有临时id的存在
    private String tempRecordId;
    //通话号码
    private String num;
    //通话时间
    private String time;
    //通话时长
    private String duration;
    //通话类型
    private String phoneCallType;
    //接收者id
    private String acceptorId;
    //接收者类型
    private String acceptorType;
    //录音保存在本地的路径
    private String path;
    //链接地址
    private String url;
    //用户是否接听了
    private String acceptType="NOT_ACCEPT";

    /**
     * Leaves every field null except acceptType, which keeps NOT_ACCEPT.
     */
    public PhoneCallRecorderEntity() {}

    /**
     * Fills every field; acceptType is taken as given, so passing null replaces the NOT_ACCEPT
     * default.
     */
    public PhoneCallRecorderEntity(Long id, String recordId, String tempRecordId, String num, String time, String duration, String phoneCallType, String acceptorId, String acceptorType, String path, String url,String acceptType) {
        this.id = id;
        this.recordId = recordId;
        this.tempRecordId = tempRecordId;
        this.num = num;
        this.time = time;
        this.duration = duration;
        this.phoneCallType = phoneCallType;
        this.acceptorId = acceptorId;
        this.acceptorType = acceptorType;
        this.path = path;
        this.url = url;
        this.acceptType=acceptType;
    }

    /**
     * Fills only number, call type, acceptor and both record ids; id, time, duration, path and url
     * stay null and acceptType keeps NOT_ACCEPT. recordId comes last here but first in the
     * ten-argument form.
     */
    public PhoneCallRecorderEntity(String num, String phoneCallType, String acceptorId, String acceptorType,String tempRecordId,String recordId) {
        this.num = num;
        this.phoneCallType = phoneCallType;
        this.acceptorId = acceptorId;
        this.acceptorType = acceptorType;
        this.tempRecordId = tempRecordId;
        this.recordId = recordId;
    }

    /**
     * Leaves id and tempRecordId null; time comes after phoneCallType and duration after
     * acceptorType, so arguments must follow this order.
     */
    public PhoneCallRecorderEntity(String recordId, String num, String phoneCallType, String time, String acceptorId, String acceptorType, String duration, String path, String url,String acceptType) {
        this.recordId = recordId;
        this.num = num;
        this.phoneCallType = phoneCallType;
        this.time = time;
        this.acceptorId = acceptorId;
        this.acceptorType = acceptorType;
        this.duration = duration;
        this.path = path;
        this.url = url;
        this.acceptType=acceptType;
    }

    public String getAcceptType() {
        return acceptType;
    }

    public void setAcceptType(String acceptType) {
        this.acceptType = acceptType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
