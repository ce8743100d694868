package com.quanodex.platform.work.entity;

/**
 * 合同状态: value 为服务端的 contractStatus, name 为显示名称.
 */
public enum ContractStatus {
    all("", "全部"),
    normal("NORMAL", "正常"),
    returns("REFUNDED", "已退费"),
    finished("FINISHED", "已完结");

    public final String value;
    public final String name;

    ContractStatus(String value, String name) {
        this.value = value;
        this.name = name;
    }
}
