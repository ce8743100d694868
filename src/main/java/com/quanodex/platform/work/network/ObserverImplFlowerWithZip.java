/*
 * Same replay-after-re-login flow as the single-request observer, but for two requests whose
 * results are combined. onReLoginCallback zips the two sources, pairing their emissions into an
 * XBDataEntity holding R1 and R2. It runs them on a new thread and delivers each pair to this
 * observer on the main thread. isLodingData blocks overlapping replays; the progress dialog is
 * dismissed on completion, on error unless a re-login is pending, and on destroy.
 */
package com.quanodex.platform.work.network;

import com.quanodex.platform.work.entity.XBDataEntity;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.widget.ProgressDialogWrapper;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class ObserverImplFlowerWithZip<T extends XBDataEntity<R1, R2>, R1, R2> extends ObserverImpl<T> {
    private IRetrofitCallServer<R1> iRetrofitCallServer1;
    private IRetrofitCallServer<R2> iRetrofitCallServer2;
    private boolean isLodingData = false;
    private ProgressDialogWrapper wrapper;

    public void setWrapper(ProgressDialogWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public ProgressDialogWrapper getWrapper() {
        return wrapper;
    }

    /**
     * Only the first source is null-checked before replay, so both must be set together.
     */
    public void setIRetrofitCallServer(IRetrofitCallServer iRetrofitCallServer1, IRetrofitCallServer iRetrofitCallServer2) {
        this.iRetrofitCallServer1 = iRetrofitCallServer1;
        this.iRetrofitCallServer2 = iRetrofitCallServer2;
    }

    @Override
    public void onReLoginCallback() {
        if (iRetrofitCallServer1 != null && !isLodingData) {
            isLodingData = true;
            // Zip waits for one emission from each source before emitting a pair; an error from
            // either source reaches onError here.
            iRetrofitCallServer1.onCallServer().zipWith(iRetrofitCallServer2.onCallServer(), new Func2<R1, R2, T>() {
                @Override
                public T call(R1 o1, R2 o2) {
                    XBDataEntity<R1, R2> entity = new XBDataEntity<R1, R2>();
                    entity.setR1(o1);
                    entity.setR2(o2);
                    // A plain XBDataEntity is built here, whatever subtype T names.
                    return (T) entity;
                }
            })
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
        if (isTokenExection()) {
            return;
        }
        dismissProgressDialog();
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog but keeps the wrapper reference.
        super.onDestroy();
        dismissProgressDialog();
    }

    private void dismissProgressDialog() {
        if (wrapper != null && wrapper.isShowing()) {
            wrapper.dismiss();
        }
    }

}
