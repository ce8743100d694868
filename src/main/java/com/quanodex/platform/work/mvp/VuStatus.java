/*
 * Data-bound view contract: init takes an item, setEntity takes another, and getView returns the
 * view.
 */
package com.quanodex.platform.work.mvp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface VuStatus<T> {
    void init(LayoutInflater inflater, ViewGroup container, T t);

    void setEntity(T t);

    View getView();
}
