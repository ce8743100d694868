package com.quanodex.platform.work.push;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public enum BaiduPushEventBuss {
    NotificationArrivedEvent,
    NotificationClickedEvent,
    MessageEvent;

    private Subject<Object, Object> mBuses;

    public void send(Object object) {
        if (mBuses != null) {
            mBuses.onNext(object);
        }
    }

    /**
     * Each call replaces the subject, so only the latest subscriber gets events; sends before the
     * first call are dropped.
     */
    public Observable<Object> toObserverable() {
        mBuses = new SerializedSubject<Object, Object>(PublishSubject.create());
        return mBuses;
    }
}
