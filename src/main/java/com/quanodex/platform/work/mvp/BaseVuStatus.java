/*
 * Base VuStatus whose getView throws NullPointerException until a subclass assigns view.
 */
package com.quanodex.platform.work.mvp;

import android.view.View;

public abstract class BaseVuStatus<T> implements VuStatus<T> {
    protected View view;

    @Override
    public final View getView() {
        if (view == null) {
            throw new NullPointerException("view must inflater...");
        }
        return view;

    }
}
