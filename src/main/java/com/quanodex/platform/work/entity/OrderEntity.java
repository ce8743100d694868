/*
 * Holds one course product offered on the order page: its identity, base price, optional price
 * tiers, grade, quarter and version labels, and flags for expanded and checked rows.
 * OrderInnerEntity reads the price, category, ladder flag and tiers, total hours and payment to
 * work out a cart line's quantity and totals. Equality and hashing rest on the id alone, so two
 * instances with the same id count as one product in sets and maps. Cloning copies the ladder list
 * container when it is an ArrayList, so the copy can add or remove tiers without touching the
 * original list.
 */
package com.quanodex.platform.work.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**课程（商品）实体对象*/
public class OrderEntity implements Serializable,Cloneable{

    /**
     * Sole input to equals and hashCode; it must be non-null before an instance is compared or put
     * in a hash collection, or those calls throw NullPointerException.
     */
    private String id;//课程id主键
    private String name;//课程名称
    private String category;//课程类型，在订单页面作判断

    private double price;//单价
    /**
     * Ladder pricing applies only when this is exactly 1; any other value keeps the flat price.
     */
    private int allowLadderPrice;//是否允许阶梯计价,1是

    private String gradeId;//年级id
    private String gradeName;//年级名称
    private String promotionId;//优惠id
    private String productQuarterName;//学季名称
    /**
     * Tiers that OrderInnerEntity.caculateJieTiPrice scans in stored order; must be non-null
     * whenever allowLadderPrice is 1, since the scan calls size() on it.
     */
    private List<OrderLadder> productLadderPriceList;//所有的阶梯价格

    private String productVersionName;//版本名称

    private boolean isExpaned;//是否展开

    private boolean isChecked;//是否选择

    private int allowModifyPrice;//是否允许修改实收价

    /**
     * Starting quantity of a class line; when a class is attached, the hours it has already
     * consumed are subtracted.
     */
    private double miniClassTotalhours;//默认的总课时数
    /**
     * Kept as text; when non-empty it replaces the computed total for class lines in
     * OrderInnerEntity.initData.
     */
    private String payment;//应付合计

    public int getAllowModifyPrice() {
        return allowModifyPrice;
    }

    public void setAllowModifyPrice(int allowModifyPrice) {
        this.allowModifyPrice = allowModifyPrice;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setProductQuarterName(String productQuarterName) {
        this.productQuarterName = productQuarterName;
    }

    public String getProductQuarterName() {
        return productQuarterName;
    }

    public int getAllowLadderPrice() {
        return allowLadderPrice;
    }

    public boolean isExpaned() {
        return isExpaned;
    }

    public void setExpaned(boolean isExpaned) {
        this.isExpaned = isExpaned;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getProductVersionName() {
        return productVersionName;
    }

    public void setProductVersionName(String productVersionName) {
        this.productVersionName = productVersionName;
    }

    public void setAllowLadderPrice(int allowLadderPrice) {
        this.allowLadderPrice = allowLadderPrice;
    }

    public List<OrderLadder> getProductLadderPriceList() {
        return productLadderPriceList;
    }

    public void setProductLadderPriceList(List<OrderLadder> productLadderPriceList) {
        this.productLadderPriceList = productLadderPriceList;
    }

    public double getMiniClassTotalhours() {
        return miniClassTotalhours;
    }

    public void setMiniClassTotalhours(double miniClassTotalhours) {
        this.miniClassTotalhours = miniClassTotalhours;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OrderEntity that = (OrderEntity) o;
        return id.equals(that.id);

    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public OrderEntity clone() throws CloneNotSupportedException {
        OrderEntity clone = (OrderEntity) super.clone();
        List<OrderLadder> thisProductLadderPriceList=  this.productLadderPriceList;
        // super.clone copies every field by reference; only an ArrayList ladder list is swapped
        // for a shallow copy, so the OrderLadder objects inside stay shared, and a null or other
        // List type stays shared as is.
        if(thisProductLadderPriceList!=null &&thisProductLadderPriceList instanceof ArrayList){
            clone.productLadderPriceList = (List<OrderLadder>) ((ArrayList) thisProductLadderPriceList).clone();
        }
        return clone;
    }
}
