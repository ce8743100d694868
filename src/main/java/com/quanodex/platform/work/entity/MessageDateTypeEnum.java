/*
 * Enum of message data types, where each constant's value() returns its string, "IMAGE" or "TEXT".
 */
package com.quanodex.platform.work.entity;

import com.quanodex.platform.work.inter.IValue;

public enum MessageDateTypeEnum implements IValue {

    IMAGE("IMAGE"),
    TEXT("TEXT");

    MessageDateTypeEnum(String value) {
        this.value = value;
    }

    @Override
    public String value() {
        return value;
    }

    private String value;
}
