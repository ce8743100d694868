package com.quanodex.platform.work.entity;

import java.util.List;

/**
 * 按姓名, 电话, QQ, 微信查到的重复客户.
 * isPermission 为 "1" 时不允许继续保存.
 */
public class CustomerConflictList {

    private List<CustomerEntity> customers; //重复的客户
    private String isPermission;

    public List<CustomerEntity> getCustomers() {
        return customers;
    }

    public String getIsPermission() {
        return isPermission;
    }
}
