package com.quanodex.platform.work.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 带标题栏的presenter fragment：Vu由getVuClass反射创建，onActivityCreated时先填充标题栏和内容区
 */
public abstract class BaseBannerOnePagePresenterFragment<V extends IBannerOnePageVu> extends BasePresenterFragment<V> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createVuView(inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        vu.onActivityCreate(savedInstanceState);
        onBindVu();
        super.onActivityCreated(savedInstanceState);
    }
}
