/*
 * Describes one enrolled student in a one-to-one evaluation list, holding the student's name,
 * campus, study manager, this week's and this month's comment status and counts, and a binding
 * flag. It is Serializable so it can be passed whole. Values move only through plain accessors.
 * Identity is the int id alone, which equals and hashCode both use.
 */
package com.quanodex.platform.work.entity;

import java.io.Serializable;

/**
 * 描述: 在学学员列表[一对一] {
 * "id":1,              //学号
 * "name":"name",       //学生名字
 * "blCampusName":"",   //学习校区
 * "studyManegerName":"",   //学习管理师
 * "monthCommentStatus":false,  //学生本月点评状态
 * "weekCommentStatus":false,   //学生本周点评状态
 * "weekCommentCount":0,    //学生本周点评数量
 * "monthCommentCount":1001,            //学生本月点评数量
 * "studentStatus":"enrolment",     //学生状态
 * "isBindingXueXunTong":false      //是否绑定
 * }
 */

public class EvaluateStudyStudentList implements Serializable{

    /**
     * Serves as the sole identity for equals and hashCode, and defaults to 0 when never set.
     */
    private int id;
    private String name;
    private String blCampusName;
    private String  studyManegerName;
    private boolean monthCommentStatus;
    private boolean weekCommentStatus;
    /**
     * Both counts are ints that default to 0, so a count of 0 looks the same as an unset one.
     */
    private int weekCommentCount;
    private int monthCommentCount;
    private String studentStatus;
    private boolean isBindingXueXunTong;

    /**
     * The getter keeps the odd name isIsBindingXueXunTong, so callers must use that exact
     * spelling.
     */
    public boolean isIsBindingXueXunTong() {
        return isBindingXueXunTong;
    }

    public void setIsBindingXueXunTong(boolean isBindingXueXunTong) {
        this.isBindingXueXunTong = isBindingXueXunTong;
    }

    public String getStudyManegerName() {
        return studyManegerName;
    }

    /**
     * The parameter is named studyManager, but the value lands in the studyManegerName field.
     */
    public void setStudyManegerName(String studyManager) {
        this.studyManegerName = studyManager;
    }

    public boolean isMonthCommentStatus() {
        return monthCommentStatus;
    }

    public void setMonthCommentStatus(boolean monthCommentStatus) {
        this.monthCommentStatus = monthCommentStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBlCampusName() {
        return blCampusName;
    }

    public void setBlCampusName(String blCampusName) {
        this.blCampusName = blCampusName;
    }


    public boolean isWeekCommentStatus() {
        return weekCommentStatus;
    }

    public void setWeekCommentStatus(boolean weekCommentStatus) {
        this.weekCommentStatus = weekCommentStatus;
    }

    public String getStudentStatus() {
        return studentStatus;
    }

    public void setStudentStatus(String studentStatus) {
        this.studentStatus = studentStatus;
    }

    public int getWeekCommentCount() {
        return weekCommentCount;
    }

    public void setWeekCommentCount(int weekCommentCount) {
        this.weekCommentCount = weekCommentCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMonthCommentCount() {
        return monthCommentCount;
    }

    public void setMonthCommentCount(int monthCommentCount) {
        this.monthCommentCount = monthCommentCount;
    }

    /**
     * Two entries are equal when their ids match, so for example two objects with id 5 but
     * different names or counts compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass() is compared rather than instanceof, so instances of a subclass never equal
        // this class.
        if (o == null || getClass() != o.getClass()) return false;

        EvaluateStudyStudentList that = (EvaluateStudyStudentList) o;

        return id == that.id;

    }

    @Override
    public int hashCode() {
        // Returns the id itself, which is consistent with equals; distinct ids always give
        // distinct hash codes.
        return id;
    }
}
