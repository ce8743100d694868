package com.quanodex.platform.work.entity;

/**
 * 公告详情，content 为 HTML
 */
public class NoticeDetails {
    private int resultCode;
    private String resultMessage;
    private String content;

    public boolean isSuccess() {
        return resultCode == 0;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public String getContent() {
        return content;
    }
}
