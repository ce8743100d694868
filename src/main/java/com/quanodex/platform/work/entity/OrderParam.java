/*
 * Holds shared text constants for the order page and the OrderDiscountEnum pair that
 * OrderInnerEntity.initData uses to fill a line's promotion ids and names; noDiscount is declared
 * without an initializer.
 */
package com.quanodex.platform.work.entity;

/**订单页面涉及的常量和枚举等参数*/
public class OrderParam {

    /**优惠常量－正在计算对应到界面上的显示*/
    public static String caculationg = "正在计算..";
    /**优惠常量－所有优惠（默认值）*/
    public static String allDiscount = "-1";
    /**优惠常量－无优惠*/
    public static String noDiscount;
    /**优惠常量－零课时*/
    public static String zero = "0";
    /**优惠常量－空值*/
    public static String empty = "";

    /**优惠列表－数据筛选相关*/
    public enum OrderDiscountEnum{
        empty("","无"),
        nulls("","无可选优惠");
        public String value;
        public String name;

        private OrderDiscountEnum(String value, String name) {
            this.value = value;
            this.name = name;
        }
    }
}
