/*
 * Carries one product line of a contract request, with price, total payment, quantity and
 * promotion data all held as strings. It is filled either from explicit values through one of two
 * string constructors or by copying from an OrderInnerEntity. The three int consumption amounts
 * are set by no constructor, so they stay 0 until their setters are called. The order-based
 * constructor stores empty promotion strings as null, and it fills the mini-class fields only for
 * products whose category matches CourseType.miniclass.
 */
package com.quanodex.platform.work.entity;

import com.prileria.android.utils.StringUtils;

/**
 * 新建合同 DTO
 */

public class ContractProductVos {
    private String productId; // 产品Id
    private String productType;// 商品类型
    private String quantity;// 数量
    private String price;// 单价<orderInner.realPrice>
    private String payment;// 总支付金额<orderInner.totalPrice>
    /**
     * Left at 0 by every constructor, so a value other than 0 means a caller set it explicitly.
     */
    private int consumePaidAmount;
    private int consumePromotionAmount;
    private int realPromotionAmount;
    /**
     * Stored exactly as the caller passes it, except in the order-based constructor, where an
     * empty value becomes null.
     */
    private String promotionIds;
    private String promotionAmount;// <orderInner.promotionAmount>
    private String miniClassId;// miniClassId(小班)
    private String firstSchoolTime;// 上课时间(小班)


    /**
     * Leaves miniClassId and firstSchoolTime null and the int amounts at 0, so it suits products
     * that are not mini classes.
     */
    public ContractProductVos(String productId, String productType, String quantity, String price, String payment, String promotionIds, String promotionAmount) {
        this.productId = productId;
        this.productType = productType;
        this.quantity = quantity;
        this.price = price;
        this.payment = payment;
        this.promotionIds = promotionIds;
        this.promotionAmount = promotionAmount;
    }

    /**
     * Takes the same arguments as the seven-argument form plus the two mini-class values, which
     * are stored without any check of productType.
     */
    public ContractProductVos(String productId, String productType, String quantity, String price, String payment, String promotionIds, String promotionAmount, String miniClassId, String firstSchoolTime) {
        this.productId = productId;
        this.productType = productType;
        this.quantity = quantity;
        this.payment = payment;
        this.price = price;
        this.promotionAmount = promotionAmount;
        this.promotionIds = promotionIds;
        this.miniClassId = miniClassId;
        this.firstSchoolTime = firstSchoolTime;
    }

    /**
     * getProduct() is dereferenced for both the id and the category, so the order's product must
     * be non-null or a NullPointerException is thrown; price comes from realPrice and payment from
     * totalPrice.
     */
    public ContractProductVos(OrderInnerEntity orderInnerEntity) {
        this.productId = orderInnerEntity.getProduct().getId();
        this.productType = orderInnerEntity.getProduct().getCategory();
        this.quantity = orderInnerEntity.getQuantity();
        this.payment = orderInnerEntity.getTotalPrice();
        this.price = orderInnerEntity.getRealPrice();
        // Whatever StringUtils.isEmpty reports as empty is stored as null, so an empty string from
        // the order reaches this object as null rather than "".
        this.promotionAmount = StringUtils.isEmpty(orderInnerEntity.getPromotionAmount()) ? null : orderInnerEntity.getPromotionAmount();
        this.promotionIds =   StringUtils.isEmpty(orderInnerEntity.getPromotionIds()) ? null : orderInnerEntity.getPromotionIds();
        // equals is called on the constant's value, so a null category fails the match instead of
        // throwing; for other categories both mini-class fields keep their earlier value, which is
        // null here.
        if (CourseType.miniclass.value.equals(orderInnerEntity.getProduct().getCategory())) {
            // A mini-class product with no attached mini class gets a null id, but firstSchoolTime
            // is still copied on the next line.
            miniClassId = orderInnerEntity.getMiniClass() != null ? orderInnerEntity.getMiniClass().getMiniClassId() : null;
            firstSchoolTime = orderInnerEntity.getFirstSchoolTime();
        }
    }

    public String getMiniClassId() {
        return miniClassId;
    }

    public void setMiniClassId(String miniClassId) {
        this.miniClassId = miniClassId;
    }

    public String getFirstSchoolTime() {
        return firstSchoolTime;
    }

    public void setFirstSchoolTime(String firstSchoolTime) {
        this.firstSchoolTime = firstSchoolTime;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    /**
     * Returns 0 unless setConsumePaidAmount ran, because no constructor assigns it.
     */
    public int getConsumePaidAmount() {
        return consumePaidAmount;
    }

    public void setConsumePaidAmount(int consumePaidAmount) {
        this.consumePaidAmount = consumePaidAmount;
    }

    public int getConsumePromotionAmount() {
        return consumePromotionAmount;
    }

    public void setConsumePromotionAmount(int consumePromotionAmount) {
        this.consumePromotionAmount = consumePromotionAmount;
    }

    public int getRealPromotionAmount() {
        return realPromotionAmount;
    }

    public void setRealPromotionAmount(int realPromotionAmount) {
        this.realPromotionAmount = realPromotionAmount;
    }

    public String getPromotionIds() {
        return promotionIds;
    }

    public void setPromotionIds(String promotionIds) {
        this.promotionIds = promotionIds;
    }

    public String getPromotionAmount() {
        return promotionAmount;
    }

    public void setPromotionAmount(String promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

}
