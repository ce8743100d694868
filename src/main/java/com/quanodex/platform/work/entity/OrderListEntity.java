package com.quanodex.platform.work.entity;

import com.quanodex.platform.work.inter.IRowListEntity;

import java.util.List;

/**
 * 可报读的产品列表的一页.
 */
public class OrderListEntity implements IRowListEntity<List<OrderInnerEntity>> {

    private List<OrderInnerEntity> rows;

    public List<OrderInnerEntity> getRows() {
        return rows;
    }

    @Override
    public List<OrderInnerEntity> getRowList() {
        return rows;
    }
}
