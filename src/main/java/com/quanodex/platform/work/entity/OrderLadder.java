/*
 * Describes one price tier of a product: a quantity range from productQuantityStart to
 * productQuantityEnd, the unit price used inside it, and a ladderOrder rank.
 * OrderInnerEntity.caculateJieTiPrice scans these tiers to pick a price, and compareTo lets a list
 * be sorted by rank.
 */
package com.quanodex.platform.work.entity;

import java.io.Serializable;

/**阶梯价格列表实体对象*/
public class OrderLadder implements Comparable<OrderLadder>,Serializable {
    private String id;//阶梯ID
    private int ladderOrder;//阶梯排序

    private String productId;//课程ID
    private double productPirce;//阶梯价格
    private double productQuantityEnd;//价格区间
    private double productQuantityStart;//价格区间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLadderOrder() {
        return ladderOrder;
    }

    public void setLadderOrder(int ladderOrder) {
        this.ladderOrder = ladderOrder;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public double getProductPirce() {
        return productPirce;
    }

    public void setProductPirce(double productPirce) {
        this.productPirce = productPirce;
    }

    public double getProductQuantityEnd() {
        return productQuantityEnd;
    }

    public void setProductQuantityEnd(double productQuantityEnd) {
        this.productQuantityEnd = productQuantityEnd;
    }

    public double getProductQuantityStart() {
        return productQuantityStart;
    }

    public void setProductQuantityStart(double productQuantityStart) {
        this.productQuantityStart = productQuantityStart;
    }

    @Override
    public int compareTo(OrderLadder another) {
        // Ascending by ladderOrder: ranks 1 and 3 give -1 and equal ranks give 0; explicit
        // comparisons avoid the overflow that subtracting ints could cause.
        return this.ladderOrder>another.ladderOrder?1:(this.ladderOrder<another.ladderOrder?-1:0);
    }
}
