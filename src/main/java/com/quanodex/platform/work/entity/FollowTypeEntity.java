package com.quanodex.platform.work.entity;

import java.util.Map;

/**
 * 下拉选项: followType 为 选项值 -> 显示名称.
 */
public class FollowTypeEntity {

    private Map<String, String> followType;

    public Map<String, String> getFollowType() {
        return followType;
    }
}
