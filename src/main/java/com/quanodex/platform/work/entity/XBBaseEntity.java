package com.quanodex.platform.work.entity;

/**
 * 只取 data 的应答
 */
public class XBBaseEntity<T> {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
