package com.quanodex.platform.work.entity;

/**
 * H5离线包下载解压的结果
 */
public class SendDownloadEventEntity {

    private boolean success;

    public SendDownloadEventEntity() {
    }

    public SendDownloadEventEntity(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
