package com.quanodex.platform.work.entity;

/**
 * 优惠方式: value 为服务端的 promotionType.
 */
public enum OrderPromotionType {
    DISCOUNT("DISCOUNT", "折扣"),
    GIFT_COURSES("GIFT_COURSES", "赠送课时"),
    REDUCTION("REDUCTION", "减免金额");

    public final String value;
    public final String name;

    OrderPromotionType(String value, String name) {
        this.value = value;
        this.name = name;
    }
}
