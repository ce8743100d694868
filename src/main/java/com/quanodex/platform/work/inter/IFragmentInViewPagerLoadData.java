package com.quanodex.platform.work.inter;

/**
 * ViewPager中的fragment，可见性改变时加载
 */
public interface IFragmentInViewPagerLoadData {
    void onRunLoad(boolean isVisibleToUser);
}
