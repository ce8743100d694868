package com.quanodex.platform.work.entity;

/**
 * 学生列表的查询条件, 由筛选菜单填入.
 */
public class StudentParams {

    private String studyManegerId;
    private String gradeDict;
    private String blCampusId;
    private String classSign;
    private String school;
    private String mStudentStatus;
    private String startOneOnOneRemainingHour;
    private String endOneOnOneRemainingHour;

    public StudentParams(String mStudentStatus) {
        this.mStudentStatus = mStudentStatus;
    }

    public String getStudyManegerId() {
        return studyManegerId;
    }

    public void setStudyManegerId(String studyManegerId) {
        this.studyManegerId = studyManegerId;
    }

    public String getGradeDict() {
        return gradeDict;
    }

    public void setGradeDict(String gradeDict) {
        this.gradeDict = gradeDict;
    }

    public String getBlCampusId() {
        return blCampusId;
    }

    public void setBlCampusId(String blCampusId) {
        this.blCampusId = blCampusId;
    }

    public String getClassSign() {
        return classSign;
    }

    public void setClassSign(String classSign) {
        this.classSign = classSign;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getmStudentStatus() {
        return mStudentStatus;
    }

    public void setmStudentStatus(String mStudentStatus) {
        this.mStudentStatus = mStudentStatus;
    }

    public String getStartOneOnOneRemainingHour() {
        return startOneOnOneRemainingHour;
    }

    public void setStartOneOnOneRemainingHour(String startOneOnOneRemainingHour) {
        this.startOneOnOneRemainingHour = startOneOnOneRemainingHour;
    }

    public String getEndOneOnOneRemainingHour() {
        return endOneOnOneRemainingHour;
    }

    public void setEndOneOnOneRemainingHour(String endOneOnOneRemainingHour) {
        this.endOneOnOneRemainingHour = endOneOnOneRemainingHour;
    }
}
