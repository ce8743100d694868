package com.quanodex.platform.work.network;

import rx.Subscriber;

/**
 * 空实现的 Subscriber, 只需覆盖用到的回调
 */
public class SubscriberImp<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
