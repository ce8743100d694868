package com.quanodex.platform.work.utils;

import rx.Subscription;

/**
 * com.prileria.android.utils.TaskUtils 加上 RxJava 订阅的取消
 */
public class TaskUtils extends com.prileria.android.utils.TaskUtils {

    public static void stop(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
