package com.quanodex.platform.work.entity;

/**
 * 提交到离校时一个学生的失败信息.
 */
public class SubmitArriveLeaveSchoolInner {

    private String id;
    private String operationMessage;

    public String getId() {
        return id;
    }

    public String getOperationMessage() {
        return operationMessage;
    }
}
