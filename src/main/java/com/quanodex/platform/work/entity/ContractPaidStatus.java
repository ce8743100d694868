package com.quanodex.platform.work.entity;

/**
 * 合同付款状态: value 为服务端的 paidStatus, name 为显示名称.
 */
public enum ContractPaidStatus {
    all("", "全部"),
    paying("PAYING", "部分付款"),
    paied("PAID", "已付款"),
    unpay("UNPAY", "未付款");

    public final String value;
    public final String name;

    ContractPaidStatus(String value, String name) {
        this.value = value;
        this.name = name;
    }
}
