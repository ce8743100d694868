package com.quanodex.platform.work.entity;

/**
 * 分校区.
 */
public class BrenchCampusEntity {

    private String name;

    public String getName() {
        return name;
    }
}
