package com.quanodex.platform.work.entity;

import java.util.List;

/**
 * 可选的优惠列表.
 */
public class DiscountRootEntity {

    private List<DiscountEntity> rows;

    public List<DiscountEntity> getRows() {
        return rows;
    }
}
