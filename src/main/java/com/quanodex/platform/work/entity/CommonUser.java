package com.quanodex.platform.work.entity;

/**
 * 按组织和角色查出的员工 (getUserByOrgIdAndRoleCode).
 */
public class CommonUser {

    private String userId;
    private String name;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
