package com.quanodex.platform.work.entity;

/**
 * 消息会话类型
 */
public enum SessionType {
    /**
     * 校区公告
     */
    Notice("NOTICE"),
    /**
     * 提醒通知
     */
    Remind("REMIND"),
    /**
     * 工作提醒
     */
    WORKREMIND("WORKREMIND");

    private final String value;

    SessionType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
