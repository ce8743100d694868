package com.quanodex.platform.work.mvp;

import android.os.Bundle;
import android.view.ViewStub;

/**
 * 所有fragment的布局
 */
public abstract  class IBannerOnePageVu implements Vu {

    /**
     * 在onActivityCreated时调用该方法
     * @param savedInstanceState
     */
    protected abstract void onActivityCreate(Bundle savedInstanceState);
    /**
     * 重写该方法，根据布局设置显示的custionview
     * @param stub 内容区的ViewStub
     */
    protected abstract void onCreateContentView(ViewStub stub);
    /**
     * 重写该方法，根据布局设置显示的banView
     * @param stub 标题栏的ViewStub
     */
    protected abstract void onCreateBannerView(ViewStub stub);

}
