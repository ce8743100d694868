/*
 * Lets a view receive a listener bounded by IEmptyViewListener.
 */
package com.quanodex.platform.work.inter;

/**
 * 设置view的listener里
 */
public interface ISetViewListener<T extends IEmptyViewListener> {
    void setVuViewListener(T listener);
}
