package com.quanodex.platform.work.entity;

/**
 * 可选中的评价学生 (已选学生条中显示其姓名); 姓名字段在各子类中.
 */
public abstract class EvaluateChooseStudentEntity {

    public abstract String getStudentName();
}
