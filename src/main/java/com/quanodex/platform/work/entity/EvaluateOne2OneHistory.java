package com.quanodex.platform.work.entity;

import java.io.Serializable;

/**
 * 待评价的一对一课节.
 */
public class EvaluateOne2OneHistory extends EvaluateChooseStudentEntity implements Serializable {

    private String courseId; //课节id
    private String studentId; //学生id
    private String studentName; //学生姓名
    private String productName; //课程名称
    private String subject; //科目
    private String courseDate; //上课日期
    private String courseTime; //上课时间
    private boolean commentStatus; //是否已评价

    public String getCourseId() {
        return courseId;
    }

    public String getStudentId() {
        return studentId;
    }

    @Override
    public String getStudentName() {
        return studentName;
    }

    public String getProductName() {
        return productName;
    }

    public String getSubject() {
        return subject;
    }

    public String getCourseDate() {
        return courseDate;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public boolean getCommentStatus() {
        return commentStatus;
    }
}
