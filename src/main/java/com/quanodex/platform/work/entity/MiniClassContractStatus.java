package com.quanodex.platform.work.entity;

/**
 * 小班课学生的合同产品状态: value 为服务端的值, name 为显示名称.
 */
public enum MiniClassContractStatus {
    NORMAL("NORMAL", "正常"),
    STARTED("STARTED", "已开始上课"),
    ENDED("ENDED", "已结课"),
    FROZEN("FROZEN", "已冻结"),
    REFUNDED("REFUNDED", "已退费"),
    CLOSE_PRODUCT("CLOSE_PRODUCT", "已关闭");

    public final String value;
    public final String name;

    MiniClassContractStatus(String value, String name) {
        this.value = value;
        this.name = name;
    }
}
