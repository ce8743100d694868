package com.quanodex.platform.work.entity;

import java.math.BigDecimal;

/**
 * 一节小班课的课消.
 */
public class MiniClassConsume {

    private String miniClassName;
    private String courseDate;
    private String courseTime;
    private BigDecimal courseHours;
    private int studentCount;
    private int completeClassPeopleNum;
    private int leaveClassPeopleNum;
    private int absentClassPeopleNum;
    private int noAttendanceCount;

    public String getMiniClassName() {
        return miniClassName;
    }

    public String getCourseDate() {
        return courseDate;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public BigDecimal getCourseHours() {
        return courseHours;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public int getCompleteClassPeopleNum() {
        return completeClassPeopleNum;
    }

    public int getLeaveClassPeopleNum() {
        return leaveClassPeopleNum;
    }

    public int getAbsentClassPeopleNum() {
        return absentClassPeopleNum;
    }

    public int getNoAttendanceCount() {
        return noAttendanceCount;
    }
}
