package com.quanodex.platform.work.inter;

import android.app.Activity;

/**
 * 可设置 {@link IActivityResultDelegate} 的Activity
 */
public interface IActivityResultDelegateAware {
    void setActivityResultDelegate(IActivityResultDelegate delegate);

    Activity getActivity();
}
