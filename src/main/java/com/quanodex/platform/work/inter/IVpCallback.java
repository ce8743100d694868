package com.quanodex.platform.work.inter;

/**
 * 回调接口
 */
public interface IVpCallback {
    //滚动结束的标志
    public void onSrcollEnd();
}
