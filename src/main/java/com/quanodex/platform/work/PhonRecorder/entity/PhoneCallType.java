package com.quanodex.platform.work.PhonRecorder.entity;

/**
 * 通话类型, value 为服务器的取值
 */
public enum PhoneCallType {
    outGoing("OUTGOING");

    public final String value;

    PhoneCallType(String value) {
        this.value = value;
    }
}
