package com.quanodex.platform.work.entity;

/**
 * 优惠大类: value 为服务端的 promotionMainType, CUSTOM 为需要输入数值的自定义优惠.
 */
public enum OrderPromotionMainType {
    CUSTOM("CUSTOM", "自定义优惠");

    public final String value;
    public final String name;

    OrderPromotionMainType(String value, String name) {
        this.value = value;
        this.name = name;
    }
}
