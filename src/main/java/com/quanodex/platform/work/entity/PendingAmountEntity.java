package com.quanodex.platform.work.entity;

/**
 * 优惠计算的结果.
 */
public class PendingAmountEntity {

    private double promotionAmount; //优惠金额
    private double realPayAmount; //实付金额

    public double getPromotionAmount() {
        return promotionAmount;
    }

    public double getRealPayAmount() {
        return realPayAmount;
    }
}
