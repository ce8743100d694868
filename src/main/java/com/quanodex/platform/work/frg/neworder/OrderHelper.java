/*
 * Keeps a map of selected order entities keyed by getOrderId. Every removal through these helpers
 * also calls clearData on the entity, so being unselected resets its entered data.
 */
package com.quanodex.platform.work.frg.neworder;

import com.quanodex.platform.work.entity.CourseType;
import com.quanodex.platform.work.entity.OrderInnerEntity;

import java.util.Map;

public class OrderHelper {


    /**
     * Checking puts the entity under its key and replaces any earlier one. Unchecking removes the
     * key and clears the passed entity, even if it was not in the map.
     */
    public static void selectedData(Map<String, OrderInnerEntity> selected, OrderInnerEntity orderInnerEntity, boolean isChecked) {
        if (selected == null || orderInnerEntity == null) return;
        String orderId = getOrderId(orderInnerEntity);
        if (isChecked) {
            // 选中的 实体 是  当前  innerEntity 相同
            selected.put(orderId, orderInnerEntity);
        } else {
            selected.remove(orderId);
            orderInnerEntity.clearData();
        }
    }

    public static void clearSelected(Map<String, OrderInnerEntity> selected) {
        if (selected == null) return;
        for (OrderInnerEntity orderInnerEntity : selected.values()) {
            orderInnerEntity.clearData();
        }
        selected.clear();
    }


    /**
     * Replaces the selection: the current entries are cleared and removed, then every entry of
     * dataMap is copied in.
     */
    public static void syncData(Map<String, OrderInnerEntity> selected, Map<String, OrderInnerEntity> dataMap) {
        if (selected == null) return;
        clearSelected(selected);
        selected.putAll(dataMap);
    }

    public static boolean containsData(Map<String, OrderInnerEntity> selected, OrderInnerEntity orderInnerEntity) {
        if (selected == null) return false;
        String orderId = getOrderId(orderInnerEntity);
        return selected.containsKey(orderId);
    }


    /**
     * Mini-class entities with a mini class attached are keyed by category plus mini-class id; all
     * others by category plus product id. For example, category "c" with id "42" gives "c42". A
     * null entity gives null.
     */
    public static String getOrderId(OrderInnerEntity orderInnerEntity) {
        if (orderInnerEntity == null) return null;
        if (CourseType.miniclass.value.equals(orderInnerEntity.getProduct().getCategory()) && orderInnerEntity.getMiniClass() != null) {
            return orderInnerEntity.getProduct().getCategory() + orderInnerEntity.getMiniClass().getMiniClassId();
        } else {
            return orderInnerEntity.getProduct().getCategory() + orderInnerEntity.getProduct().getId();
        }
    }


}
