package com.quanodex.platform.work.entity;

/**
 * 小班课节的学生及其评价 (未评价为 null).
 */
public class EvaluateMiniClassStudentList {

    private String studentId;
    private String studentName;
    private EvaluateHistoryEntity studentComment;

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public EvaluateHistoryEntity getStudentComment() {
        return studentComment;
    }
}
