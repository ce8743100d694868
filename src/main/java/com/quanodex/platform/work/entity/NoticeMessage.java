package com.quanodex.platform.work.entity;

/**
 * 公告/提醒消息
 */
public class NoticeMessage {
    private String id;
    private String msgTitle;
    private String msgContent;
    private String createTime;
    private String senderName;
    private String sessionTypeValue;
    private String sessionChildTypeValue;
    private String sessionChildTypeName;

    public String getId() {
        return id;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSessionTypeValue() {
        return sessionTypeValue;
    }

    public String getSessionChildTypeValue() {
        return sessionChildTypeValue;
    }

    public String getSessionChildTypeName() {
        return sessionChildTypeName;
    }
}
