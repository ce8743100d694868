package com.quanodex.platform.work.entity;

/**
 * 可管理的组织(切换校区)
 */
public class ManageOrganizationEntity {
    private String id;
    private String name;
    private String orgType;
    private boolean currentManaged;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOrgType() {
        return orgType;
    }

    public boolean getCurrentManaged() {
        return currentManaged;
    }
}
