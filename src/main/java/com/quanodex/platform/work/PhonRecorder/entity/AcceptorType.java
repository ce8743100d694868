package com.quanodex.platform.work.PhonRecorder.entity;

/**
 * 通话对象的类型, value 为服务器的取值
 */
public enum AcceptorType {
    customer("CUSTOMER"),
    student("STUDENT");

    public final String value;

    AcceptorType(String value) {
        this.value = value;
    }
}
