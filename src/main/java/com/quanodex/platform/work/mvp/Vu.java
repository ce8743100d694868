/*
 * Minimal view contract: inflate into a container, then return the view.
 */
package com.quanodex.platform.work.mvp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface Vu {

    /**
     * 初始化view
     */
    void init(LayoutInflater inflater, ViewGroup container);

    View getView();

}
