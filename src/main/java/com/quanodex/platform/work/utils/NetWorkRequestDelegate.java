package com.quanodex.platform.work.utils;

import android.content.Context;

import com.quanodex.platform.work.entity.XBDataEntity;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.network.ObserverImplFlowerWithZip;
import com.quanodex.platform.work.widget.ProgressDialogWrapper;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 发起接口请求: 在 io 线程请求, 在主线程回调. 请求交给观察者保存, 静默重新登录后由它重发;
 * 带 Context 的请求默认显示加载框, 观察者结束时关闭.
 */
public class NetWorkRequestDelegate {

    private static final NetWorkRequestDelegate instance = new NetWorkRequestDelegate();

    private NetWorkRequestDelegate() {
    }

    public static NetWorkRequestDelegate getInstance() {
        return instance;
    }

    public <T> Subscription excuteRequest(Context context, ObserverImplFlower<? super T> observer, IRetrofitCallServer<T> callServer) {
        return excuteRequest(context, true, observer, callServer);
    }

    public <T> Subscription excuteRequest(Context context, boolean showDialog, ObserverImplFlower<? super T> observer, IRetrofitCallServer<T> callServer) {
        if (showDialog && context != null) {
            ProgressDialogWrapper wrapper = new ProgressDialogWrapper(context);
            observer.setWrapper(wrapper);
            wrapper.show();
        }
        return excuteRequest2(observer, callServer);
    }

    /**
     * 不显示加载框. The call server is taken raw: callers pair e.g. a raw IRetrofitCallServer with a
     * parameterized observer.
     */
    @SuppressWarnings("unchecked")
    public <T> Subscription excuteRequest2(ObserverImplFlower<T> observer, IRetrofitCallServer callServer) {
        observer.setIRetrofitCallServer(callServer);
        return subscribe(callServer.onCallServer(), observer);
    }

    public <T> Subscription excuteRequest2(Context context, ObserverImplFlower<T> observer, IRetrofitCallServer<T> callServer) {
        return excuteRequest2(observer, callServer);
    }

    /**
     * 两个请求合并(zip)为一个 XBDataEntity
     */
    @SuppressWarnings("unchecked")
    public <T extends XBDataEntity<R1, R2>, R1, R2> Subscription excuteRequest3(ObserverImplFlowerWithZip<T, R1, R2> observer,
                                                                              IRetrofitCallServer<R1> callServer1, IRetrofitCallServer<R2> callServer2) {
        observer.setIRetrofitCallServer(callServer1, callServer2);
        Observable<T> zip = callServer1.onCallServer().zipWith(callServer2.onCallServer(), new Func2<R1, R2, T>() {
            @Override
            public T call(R1 r1, R2 r2) {
                XBDataEntity<R1, R2> entity = new XBDataEntity<R1, R2>();
                entity.setR1(r1);
                entity.setR2(r2);
                return (T) entity;
            }
        });
        return zip.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 第一个请求成功后再发第二个请求, 观察者收到第二个请求的结果; 显示加载框
     */
    public <R1, T> Subscription excuteRequestFlatMap(Context context, ObserverImplFlower<T> observer,
                                                     final IRetrofitCallServer<R1> first, final IRetrofitCallServer<T> second) {
        IRetrofitCallServer<T> chained = new IRetrofitCallServer<T>() {
            @Override
            public Observable<T> onCallServer() {
                return first.onCallServer().flatMap(new Func1<R1, Observable<T>>() {
                    @Override
                    public Observable<T> call(R1 r1) {
                        return second.onCallServer();
                    }
                });
            }
        };
        return excuteRequest(context, true, observer, chained);
    }

    private <T> Subscription subscribe(Observable<T> observable, ObserverImplFlower<T> observer) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
