package com.quanodex.platform.work.entity;

/**
 * 一个优惠.
 */
public class DiscountEntity {

    private String id;
    private String name;
    private String promotionCategory; //优惠类别
    private String promotionType; //优惠方式, 见 OrderPromotionType
    private String promotionMainType; //优惠大类, 见 OrderPromotionMainType

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPromotionCategory() {
        return promotionCategory;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public String getPromotionMainType() {
        return promotionMainType;
    }
}
