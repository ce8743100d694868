/*
 * Shows a waiting screen whose progress bar cycles until an H5 load-finish event arrives or the
 * user taps refresh; either one finishes the activity. onCreate binds the views first, then starts
 * a 50 ms ticker in initView and subscribes to the event bus under TAG in initEvent. onDestroy
 * unbinds the views, removes the bus subscription and stops the ticker, in that order.
 */
package com.quanodex.platform.work.ac;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.XBEventBuss;
import com.quanodex.platform.work.entity.ReceiveDataFromH5Entity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DownloadWaitActivity extends XBBaseFragmentActivity {

    private static final String TAG = "DownloadWaitActivity";
    ProgressBar progressBar;
    private int progress = 0;
    TextView mTvRefresh;
    private Subscription subscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_download_wait);
        ButterKnife.bind(this);

        initView();

        initEvent();


    }

    private void initEvent() {
        // The subscription is not kept here; onDestroy removes it through the same TAG. Only
        // payloads of type ReceiveDataFromH5Entity close the screen.
        XBEventBuss.H5LoadFinish.toObserverable(TAG).subscribe(new Action1<Object>() {
            @Override
            public void call(Object object) {
                if (object instanceof ReceiveDataFromH5Entity) {
                    finish();
                }
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_refresh:
                finish();
                break;
        }
    }

    private void initView() {

        subscribe = Observable.interval(50, TimeUnit.MILLISECONDS)//
                .observeOn(AndroidSchedulers.mainThread())//
                .observeOn(Schedulers.io())//在io 线程执行
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // The field is copied to a local and null-checked because onDestroy
                        // unbinds the views before it unsubscribes the ticker, so a tick can still
                        // arrive after progressBar has become null.
                        ProgressBar bar = progressBar;
                        if (bar != null) {
                            progress = bar.getProgress();
                            // Makes the bar loop. A reading of 99 is set to 100; the next tick
                            // reads 100, resets to 1 and sets 2.
                            if (progress >= 100) {
                                progress = 1;
                            }
                            bar.setProgress(progress + 1);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        XBEventBuss.H5LoadFinish.removeObserverable(TAG);
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        super.onDestroy();
    }
}
