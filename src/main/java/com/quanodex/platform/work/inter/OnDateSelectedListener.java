/*
 * Callback receiving a selected date as a result string.
 */
package com.quanodex.platform.work.inter;

public interface OnDateSelectedListener {
    //选择日期回调时间
    void OnDateSelected(String result);
}
