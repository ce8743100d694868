package com.quanodex.platform.work.entity;

/**
 * 通话记录创建成功, 可以开始拨打该号码
 */
public class CreateFollowRecordSuccessEntity {

    private String phone;

    public CreateFollowRecordSuccessEntity() {
    }

    public CreateFollowRecordSuccessEntity(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
