package com.quanodex.platform.work.entity;

/**
 * 校长收银权限: 开通了收银的校区
 */
public class BossCashPermissionEntity {
    private String campusId;

    public String getCampusId() {
        return campusId;
    }
}
