package com.quanodex.platform.work.entity;

/**
 * 学生点评 (MobileInterface/getStudentComment.do).
 */
public class StudentCommentEntity {

    private String studentName;
    private String comment;
    private String createTime;
    private String createUserName;

    public String getStudentName() {
        return studentName;
    }

    public String getComment() {
        return comment;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUserName() {
        return createUserName;
    }
}
