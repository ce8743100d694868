package com.quanodex.platform.work.entity;

/**
 * 消息会话
 */
public class EduSession {
    private String id;
    private String sessionTypeValue;

    public String getId() {
        return id;
    }

    public String getSessionTypeValue() {
        return sessionTypeValue;
    }
}
