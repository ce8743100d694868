package com.quanodex.platform.work.entity;

/**
 * 工作日志
 */
public class WorkDiary {
    private String id;
    private String content;
    private String modifyTime;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getModifyTime() {
        return modifyTime;
    }
}
