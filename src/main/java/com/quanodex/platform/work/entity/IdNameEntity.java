package com.quanodex.platform.work.entity;

/**
 * id 与名称, 如学生跟进类型.
 */
public class IdNameEntity {

    private String id;
    private String name;

    public IdNameEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
