package com.quanodex.platform.work.entity;

/**
 * 课程 (产品) 类型: value 为服务端的类别, name 为显示名称.
 */
public enum CourseType {
    all("", "全部"),
    one2one("ONE_ON_ONE_COURSE", "一对一"),
    miniclass("SMALL_CLASS", "小班"),
    other("OTHERS", "其他");

    public final String value;
    public final String name;

    CourseType(String value, String name) {
        this.value = value;
        this.name = name;
    }
}
