package com.quanodex.platform.work.entity;

/**
 * 筛选菜单中的一项.
 */
public class SlidingMenuList {

    private String id;
    private String name;

    public SlidingMenuList(String id, String name) {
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
