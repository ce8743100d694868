/*
 * Base ISlidingMenuFragment that keeps the context and SlidingMenuView passed to onCreateView,
 * holds the listener the manager assigns, and marks itself destroyed in onDestroy so subclasses
 * can test isDestoryed(); the other lifecycle hooks do nothing, so subclasses override only the
 * ones they need.
 */
package com.prileria.layouts.slidingmenu;

import android.content.Context;
import android.view.View;

/**
 * SlidingMenu Fragment
 */
public abstract  class SlidingMenuFragment implements  ISlidingMenuFragment {

    /**
     * 上下文对象
     */
    protected Context context;

    /**
     * SlidingView对象
     */
    protected SlidingMenuView slidingMenuView;

    /**
     * 是否已经被销毁
     */
    private  boolean isDestoryed = false;

    /**
     * 侧滑界面结果回调监听
     */
    protected ISlidingMenuListener slidingMenuListener;

    /**
     * 关联的Fragment销毁时会回调
     */
    @Override
    public void onDestroy() {
        isDestoryed = true;
    }

    @Override
    public View onCreateView(Context context, SlidingMenuView slidingMenuView) {

        // Subclasses that call super get these fields filled before building their own view; the
        // base itself returns no view.
        this.context = context;
        this.slidingMenuView = slidingMenuView;

        return  null;
    }

    @Override
    public void onResume(Object... args) {


    }

    @Override
    public void onStop() {


    }

    @Override
    public void onSaveInstanceState() {

    }

    /**
     * 设置请求结果监听者
     * @param slidingMenuListener
     */
    @Override
    public void setSlidingMenuListener(ISlidingMenuListener slidingMenuListener) {
        this.slidingMenuListener = slidingMenuListener;
    }

    @Override
    public void onSlidingReslut(String key,String... results) {

    }

    /**
     * 是否已经被销毁
     * @return
     */
    protected  boolean isDestoryed(){
        return  isDestoryed;
    }
}
