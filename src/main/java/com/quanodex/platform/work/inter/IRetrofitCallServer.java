/*
 * Supplies an RxJava Observable that performs a server call emitting T.
 */
package com.quanodex.platform.work.inter;

import rx.Observable;

public interface IRetrofitCallServer<T> {
    Observable<T> onCallServer();
}
