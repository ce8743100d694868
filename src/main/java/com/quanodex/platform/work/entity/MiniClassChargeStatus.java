package com.quanodex.platform.work.entity;

/**
 * 小班课学生扣费状态.
 */
public enum MiniClassChargeStatus {
    PAID("PAID", "已扣费");

    private final String key;
    private final String value;

    MiniClassChargeStatus(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
