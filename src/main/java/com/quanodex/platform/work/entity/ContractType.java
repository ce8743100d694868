package com.quanodex.platform.work.entity;

/**
 * 合同类型: value 为服务端的合同类型id, name 为显示名称.
 */
public enum ContractType {
    news("NEW_CONTRACT", "新增合同");

    public final String value;
    public final String name;

    ContractType(String value, String name) {
        this.value = value;
        this.name = name;
    }
}
