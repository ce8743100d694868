package com.quanodex.platform.work.entity;

import java.io.Serializable;

/**
 * 待评价的小班课节.
 */
public class EvaluateMiniclassHistory implements Serializable {

    private String miniClassCourseId; //课节id
    private String miniClassName; //班级名称
    private String studentName; //学生姓名
    private String courseDate; //上课日期
    private String courseTime; //开始时间
    private String courseEndTime; //结束时间
    private int currentStudentComments; //已评价人数
    private int totalStudentComments; //学生人数

    public String getMiniClassCourseId() {
        return miniClassCourseId;
    }

    public String getMiniClassName() {
        return miniClassName;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getCourseDate() {
        return courseDate;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public String getCourseEndTime() {
        return courseEndTime;
    }

    public int getCurrentStudentComments() {
        return currentStudentComments;
    }

    public int getTotalStudentComments() {
        return totalStudentComments;
    }
}
