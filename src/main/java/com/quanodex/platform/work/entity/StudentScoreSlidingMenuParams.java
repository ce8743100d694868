package com.quanodex.platform.work.entity;

/**
 * 成绩筛选菜单的已选条件; 确认时 clone() 一份, 取消时恢复.
 */
public class StudentScoreSlidingMenuParams implements Cloneable {

    private String examDateStart;
    private String examDateEnd;
    private String minScore;
    private String maxScore;
    private int typeExamPos;
    private int subjectPos;

    public String getExamDateStart() {
        return examDateStart;
    }

    public void setExamDateStart(String examDateStart) {
        this.examDateStart = examDateStart;
    }

    public String getExamDateEnd() {
        return examDateEnd;
    }

    public void setExamDateEnd(String examDateEnd) {
        this.examDateEnd = examDateEnd;
    }

    public String getMinScore() {
        return minScore;
    }

    public void setMinScore(String minScore) {
        this.minScore = minScore;
    }

    public String getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(String maxScore) {
        this.maxScore = maxScore;
    }

    public int getTypeExamPos() {
        return typeExamPos;
    }

    public void setTypeExamPos(int typeExamPos) {
        this.typeExamPos = typeExamPos;
    }

    public int getSubjectPos() {
        return subjectPos;
    }

    public void setSubjectPos(int subjectPos) {
        this.subjectPos = subjectPos;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
