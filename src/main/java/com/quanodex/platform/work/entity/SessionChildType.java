package com.quanodex.platform.work.entity;

/**
 * 提醒通知的子类型(筛选条件)，ALL 不限类型
 */
public enum SessionChildType {
    ALL("", "全部"),
    ATTENDANCE("ATTENDANCE", "学生考勤"),
    CLASSHOUR("CLASSHOUR", "剩余课时"),
    CONTRACT("CONTRACT", "已签合同"),
    INOUT("INOUT", "签到签退");

    private final String value;
    private final String name;

    SessionChildType(String value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
