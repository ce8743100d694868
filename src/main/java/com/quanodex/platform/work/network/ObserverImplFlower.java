/*
 * Observer that can replay its own request after a silent re-login and closes an optional progress
 * dialog when a request ends. The request is supplied as an IRetrofitCallServer; onReLoginCallback
 * runs it on a new thread, observes on the main thread and subscribes this same observer, so
 * results return through the same onNext and onError. isLodingData stops a second replay while one
 * is in flight.
 */
package com.quanodex.platform.work.network;

import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.widget.ProgressDialogWrapper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ObserverImplFlower<T> extends ObserverImpl<T> {
    private IRetrofitCallServer<T> iRetrofitCallServer;
    private boolean isLodingData = false;
    private ProgressDialogWrapper wrapper;


    public ObserverImplFlower() {
        super();
    }

    /**
     * Passing false suppresses error toasts.
     */
    public ObserverImplFlower(boolean isShow) {
        this.isShow = isShow;
    }

    public void setWrapper(ProgressDialogWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public ProgressDialogWrapper getWrapper() {
        return wrapper;
    }

    public void setIRetrofitCallServer(IRetrofitCallServer iRetrofitCallServer) {
        this.iRetrofitCallServer = iRetrofitCallServer;
    }

    @Override
    public void onReLoginCallback() {
        // Without a request source, nothing is replayed after re-login.
        if (iRetrofitCallServer != null && !isLodingData) {
            isLodingData = true;
            iRetrofitCallServer.onCallServer()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this);
        }
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        isLodingData = false;
        dismissProgressDialog();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        isLodingData = false;
        // While a re-login is pending the dialog stays open, because the replayed request will
        // close it.
        if(isTokenExection()){
            return;
        }
        dismissProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        // After dismissal the wrapper is released and nulled, so later callbacks skip it.
        dialogDestroy();
    }

    private void dismissProgressDialog() {
        if (wrapper != null && wrapper.isShowing()) {
            wrapper.dismiss();
        }
    }

    private void dialogDestroy() {
        if (wrapper != null) {
            wrapper.setDialogDestroy();
            wrapper=null;
        }
    }

}
