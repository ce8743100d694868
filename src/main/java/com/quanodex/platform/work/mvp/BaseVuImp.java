/*
 * Base Vu that inflates the layout id from getResouceId into the container without attaching it,
 * then calls initView, so view is already set when initView runs.
 */
package com.quanodex.platform.work.mvp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseVuImp implements Vu {
    protected View view;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(getResouceId(), container, false);
        initView();
    }

    @Override
    public View getView() {

        return view;
    }

    public abstract int getResouceId();

    protected abstract void initView();

}
