package com.quanodex.platform.work.entity;

/**
 * 客户在列表中所在的页.
 */
public class LocationCustomerPageEntity {

    private boolean exist; //客户是否还在列表中
    private int pageNo; //页码

    public boolean isExist() {
        return exist;
    }

    public int getPageNo() {
        return pageNo;
    }
}
