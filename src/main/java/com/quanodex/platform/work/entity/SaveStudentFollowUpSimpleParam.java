package com.quanodex.platform.work.entity;

/**
 * 新增学生跟进时提交的参数.
 */
public class SaveStudentFollowUpSimpleParam {

    private String studentId;
    private String followUpType;
    private String followUpWay;
    private String nextTime;
    private String remark;
    private String voiceFilePath;
    private String voiceTimeLong;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getFollowUpType() {
        return followUpType;
    }

    public void setFollowUpType(String followUpType) {
        this.followUpType = followUpType;
    }

    public String getFollowUpWay() {
        return followUpWay;
    }

    public void setFollowUpWay(String followUpWay) {
        this.followUpWay = followUpWay;
    }

    public String getNextTime() {
        return nextTime;
    }

    public void setNextTime(String nextTime) {
        this.nextTime = nextTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    public void setVoiceFilePath(String voiceFilePath) {
        this.voiceFilePath = voiceFilePath;
    }

    public String getVoiceTimeLong() {
        return voiceTimeLong;
    }

    public void setVoiceTimeLong(String voiceTimeLong) {
        this.voiceTimeLong = voiceTimeLong;
    }
}
