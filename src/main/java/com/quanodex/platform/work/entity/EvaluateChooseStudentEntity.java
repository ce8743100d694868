package com.quanodex.platform.work.entity;

/**
 * 可选中的评价学生 (已选学生条中显示其姓名).
 */
public class EvaluateChooseStudentEntity {

    private String studentName; //学生姓名

    public String getStudentName() {
        return studentName;
    }
}
