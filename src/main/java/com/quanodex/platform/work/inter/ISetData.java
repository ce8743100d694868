/*
 * Contract for reading and replacing one value of type T.
 */
package com.quanodex.platform.work.inter;

public interface ISetData<T> {
    T getData();

    void setData(T t);

}
