package com.quanodex.platform.work.entity;

/**
 * 学生筛选菜单的已选条件; 确认时 clone() 一份, 取消时恢复.
 */
public class StudentSlidingMenuParams implements Cloneable {

    private int status_pos;
    private String minTime;
    private String maxTime;
    private String stuManagerId;
    private String stuManagerName;
    private String stuSchoolId;
    private String stuSchoolName;
    private String stuGradeId;
    private String stuGradeName;
    private String stuClassId;
    private String stuClassName;
    private String stuSchoolAreaId;
    private String stuSchoolAreaName;

    public int getStatus_pos() {
        return status_pos;
    }

    public void setStatus_pos(int status_pos) {
        this.status_pos = status_pos;
    }

    public String getMinTime() {
        return minTime;
    }

    public void setMinTime(String minTime) {
        this.minTime = minTime;
    }

    public String getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(String maxTime) {
        this.maxTime = maxTime;
    }

    public String getStuManagerId() {
        return stuManagerId;
    }

    public void setStuManagerId(String stuManagerId) {
        this.stuManagerId = stuManagerId;
    }

    public String getStuManagerName() {
        return stuManagerName;
    }

    public void setStuManagerName(String stuManagerName) {
        this.stuManagerName = stuManagerName;
    }

    public String getStuSchoolId() {
        return stuSchoolId;
    }

    public void setStuSchoolId(String stuSchoolId) {
        this.stuSchoolId = stuSchoolId;
    }

    public String getStuSchoolName() {
        return stuSchoolName;
    }

    public void setStuSchoolName(String stuSchoolName) {
        this.stuSchoolName = stuSchoolName;
    }

    public String getStuGradeId() {
        return stuGradeId;
    }

    public void setStuGradeId(String stuGradeId) {
        this.stuGradeId = stuGradeId;
    }

    public String getStuGradeName() {
        return stuGradeName;
    }

    public void setStuGradeName(String stuGradeName) {
        this.stuGradeName = stuGradeName;
    }

    public String getStuClassId() {
        return stuClassId;
    }

    public void setStuClassId(String stuClassId) {
        this.stuClassId = stuClassId;
    }

    public String getStuClassName() {
        return stuClassName;
    }

    public void setStuClassName(String stuClassName) {
        this.stuClassName = stuClassName;
    }

    public String getStuSchoolAreaId() {
        return stuSchoolAreaId;
    }

    public void setStuSchoolAreaId(String stuSchoolAreaId) {
        this.stuSchoolAreaId = stuSchoolAreaId;
    }

    public String getStuSchoolAreaName() {
        return stuSchoolAreaName;
    }

    public void setStuSchoolAreaName(String stuSchoolAreaName) {
        this.stuSchoolAreaName = stuSchoolAreaName;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
