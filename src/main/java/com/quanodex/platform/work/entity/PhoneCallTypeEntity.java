package com.quanodex.platform.work.entity;

/**
 * 可拨打的号码: name 为对象 (客户, 父亲, 母亲), phoneNumber 为号码.
 */
public class PhoneCallTypeEntity {

    private String name;
    private String phoneNumber;

    public PhoneCallTypeEntity(String name, String phoneNumber) {
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
