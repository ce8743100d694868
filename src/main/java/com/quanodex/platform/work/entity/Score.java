package com.quanodex.platform.work.entity;

import java.math.BigDecimal;

/**
 * 一条考试成绩 (MobileInterface/getStudentScoreList2.do 的 datas).
 */
public class Score {

    private String subjectName;
    private BigDecimal score;
    private String time;
    private String studentStudyManeger;
    private String remark;

    public String getSubjectName() {
        return subjectName;
    }

    public BigDecimal getScore() {
        return score;
    }

    public String getTime() {
        return time;
    }

    public String getStudentStudyManeger() {
        return studentStudyManeger;
    }

    public String getRemark() {
        return remark;
    }
}
