package com.quanodex.platform.work.entity;

/**
 * 通用应答: success 和 resultMessage, businessCode 为 0 表示业务成功
 */
public class EduCommResponse {

    private boolean success;
    private String resultMessage;
    private int businessCode;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public int getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(int businessCode) {
        this.businessCode = businessCode;
    }
}
