package com.quanodex.platform.work.entity;

import java.util.List;

/**
 * 可报读的产品列表的一页.
 */
public class OrderListEntity {

    private List<OrderInnerEntity> rows;

    public List<OrderInnerEntity> getRows() {
        return rows;
    }
}
