package com.quanodex.platform.work.entity;

/**
 * 一对一考勤/扣费应答
 */
public class One2OneResponse {

    private boolean success;
    private String failedReason;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getFailedReason() {
        return failedReason;
    }

    public void setFailedReason(String failedReason) {
        this.failedReason = failedReason;
    }
}
