package com.prileria.android.utils;

/**
 * 可销毁, 由{@link TaskUtils#onDestroy(IDestroy)}调用
 */
public interface IDestroy {
    void onDestroy();
}
