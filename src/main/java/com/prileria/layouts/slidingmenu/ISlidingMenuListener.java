package com.prileria.layouts.slidingmenu;

/**
 * 侧滑界面选择结果监听
 */
public interface ISlidingMenuListener {
    void onSelector(String... params);
}
