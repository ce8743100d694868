package com.prileria.layouts.slidingmenu;

import android.content.Context;
import android.view.View;

/**
 * 由{@link SlidingMenuManager}显示在{@link SlidingMenuView}中的侧滑界面
 */
public interface ISlidingMenuFragment {
    /**
     * 第一次显示时创建界面, 之后显示{@link #getView()}
     */
    View onCreateView(Context context, SlidingMenuView slidingMenuView);

    View getView();

    /**
     * 侧滑界面打开, args为最近一次显示时的参数
     */
    void onResume(Object... args);

    void onStop();

    void onDestroy();

    void onSaveInstanceState();

    void setSlidingMenuListener(ISlidingMenuListener slidingMenuListener);

    /**
     * 以requestCode打开的侧滑界面结束时返回的结果
     */
    void onSlidingReslut(String key, String... results);
}
