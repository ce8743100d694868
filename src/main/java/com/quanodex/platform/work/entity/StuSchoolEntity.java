package com.quanodex.platform.work.entity;

/**
 * 一所学校.
 */
public class StuSchoolEntity {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
