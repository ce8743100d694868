package com.quanodex.platform.work.inter;

/**
 * 用于设置viewpager跳转的位置
 */
public interface IViewPagerIndexCallback {
    /**
     * @return 对应viewpager的位置
     */
    int inViewPagerIndex();
}
