package com.quanodex.platform.work.entity;

/**
 * 支付方式, value 为显示并提交的名称 (如 "POS机").
 */
public class PaidMenthdEntity {

    private String value;

    public String getValue() {
        return value;
    }
}
