/*
 * Lets an object accept the listener for its parameter changes.
 */
package com.quanodex.platform.work.utils;

public interface IOnParamChangedListenerAware<T> {

    void setOnParamChangedListener(IOnParamChangedListener<T> onParamChangedListener);

}
