package com.quanodex.platform.work.utils;

import android.util.Log;

import rx.exceptions.OnErrorNotImplementedException;
import rx.functions.Action1;
import rx.plugins.RxJavaHooks;

/**
 * RxJava 1: 订阅时没有 onError 的错误只记日志, 其他错误照常交给线程的 UncaughtExceptionHandler
 */
public class RxJava1Util {

    private static final String TAG = "RxJava1Util";

    public static void setErrorNotImplementedHandler() {
        RxJavaHooks.setOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof OnErrorNotImplementedException) {
                    Log.e(TAG, "onError not implemented", throwable);
                    return;
                }
                Thread thread = Thread.currentThread();
                thread.getUncaughtExceptionHandler().uncaughtException(thread, throwable);
            }
        });
    }
}
