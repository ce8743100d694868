package com.quanodex.platform.work.entity;

/**
 * 客户跟进状态: value 为服务端的 dealStatus, name 为显示名称.
 */
public enum ContractFollowingType {
    all("", "全部"),
    news("NEW", "新客户"),
    stay_follow("STAY_FOLLOW", "待跟进"),
    following("FOLLOWING", "跟进中"),
    signeup("SIGNEUP", "已签约");

    public final String value;
    public final String name;

    ContractFollowingType(String value, String name) {
        this.value = value;
        this.name = name;
    }
}
