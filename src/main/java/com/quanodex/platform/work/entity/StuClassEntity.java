package com.quanodex.platform.work.entity;

/**
 * 一个班级.
 */
public class StuClassEntity {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
