package com.quanodex.ecdemo.ui.chatting.model;

/**
 * A row of the conversation list: the last message of a session (a contact or a group).
 */
public class Conversation {

    private String sessionId;
    /** sender of the last message */
    private String contactId;
    private String content;
    /** ordinal of ECMessage.Type of the last message */
    private int msgType;
    private long dateTime;
    private int unreadCount;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
