package com.quanodex.platform.work.entity;

/**
 * 组织(校区)
 */
public class OrganizationEntity {
    private String id;

    public String getId() {
        return id;
    }
}
