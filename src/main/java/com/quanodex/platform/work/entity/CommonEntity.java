package com.quanodex.platform.work.entity;

/**
 * 系统配置的一项.
 */
public class CommonEntity {

    private String value;

    public String getValue() {
        return value;
    }
}
