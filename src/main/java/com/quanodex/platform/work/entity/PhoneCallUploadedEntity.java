package com.quanodex.platform.work.entity;

/**
 * 通话录音已处理完成(无录音文件时), post 为 true 表示尚未被处理
 */
public class PhoneCallUploadedEntity {

    private boolean post;

    public PhoneCallUploadedEntity() {
    }

    public PhoneCallUploadedEntity(boolean post) {
        this.post = post;
    }

    public boolean isPost() {
        return post;
    }

    public void setPost(boolean post) {
        this.post = post;
    }
}
