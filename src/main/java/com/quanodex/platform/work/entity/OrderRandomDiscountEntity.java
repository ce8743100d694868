package com.quanodex.platform.work.entity;

/**
 * 按输入的数值生成 (或取得) 的临时优惠.
 */
public class OrderRandomDiscountEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 临时优惠
     */
    public static class DataBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
