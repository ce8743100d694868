/*
 * Shared helper that subscribes an Observable to an ObserverImpl and returns the Subscription,
 * which callers can use to cancel.
 */
package com.quanodex.platform.work;

import com.quanodex.platform.work.network.ObserverImpl;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RetrofitExcutor {
    private RetrofitExcutor() {
    }

    private final static RetrofitExcutor retrofitExcutor = new RetrofitExcutor();

    public static RetrofitExcutor get() {
        return retrofitExcutor;
    }

    /**
     * Does the work on an IO thread and delivers results on the Android main thread.
     */
    public <T> Subscription excute(Observable<T> observable, ObserverImpl<T> observer) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Adds no schedulers: without subscribeOn on the observable, the work runs on the calling
     * thread.
     */
    public <T> Subscription excuteSync(Observable<T> observable, ObserverImpl<T> observer) {
        return observable.subscribe(observer);
    }
}
