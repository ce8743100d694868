package com.quanodex.platform.work.entity;

/**
 * 通用应答: resultCode 为 0 表示成功, data 为单个实体
 */
public class XBCommonEntityResponse<T> {

    private int resultCode;
    private String resultMessage;
    private T data;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return resultCode == 0;
    }
}
