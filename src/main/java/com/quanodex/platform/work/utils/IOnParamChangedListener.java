/*
 * Callback that delivers a changed parameter value of type T.
 */
package com.quanodex.platform.work.utils;

/**
 * 参数改变了如何通知Fragment
 */
public interface IOnParamChangedListener<T> {

    void onParamChanged(T param);
}
