package com.quanodex.platform.work.entity;

/**
 * 学生状态: value 为服务端的值 (如 "enrolment"), name 为显示名称.
 */
public enum StudentCourseStatus {
    NEW("NEW", "新签"),
    enrolment("enrolment", "在读"),
    CLASSING("CLASSING", "上课中"),
    STOP_CLASS("STOP_CLASS", "停课"),
    FINISH_CLASS("FINISH_CLASS", "结课"),
    GRADUATION("GRADUATION", "毕业");

    public final String value;
    public final String name;

    StudentCourseStatus(String value, String name) {
        this.value = value;
        this.name = name;
    }

    /** 状态值的显示名称; 未知的值原样返回. */
    public static String getName(String value) {
        for (StudentCourseStatus status : values()) {
            if (status.value.equals(value)) {
                return status.name;
            }
        }
        return value;
    }
}
