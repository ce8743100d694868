package com.quanodex.platform.work.entity;

/**
 * 可选的跟进对象 (咨询师).
 */
public class DeliverTargetEntity {

    private String userId;
    private String name;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
