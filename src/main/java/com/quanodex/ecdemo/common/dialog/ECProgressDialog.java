package com.quanodex.ecdemo.common.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.prileria.layouts.widgets.ProgressDialog;

import rx.Subscription;

/**
 * Progress dialog of a running request: cancelling it (back key) unsubscribes the request it
 * watches and tells the listener.
 */
public class ECProgressDialog extends ProgressDialog {

    private Subscription mSubscription;
    private DialogCancelCallBackListener mCancelCallBackListener;

    public ECProgressDialog(Context context) {
        super(context);
        init();
    }

    public ECProgressDialog(Context context, int textResId) {
        super(context, textResId);
        init();
    }

    private void init() {
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                    mSubscription.unsubscribe();
                }
                if (mCancelCallBackListener != null) {
                    mCancelCallBackListener.onCancelCallBack();
                }
            }
        });
    }

    public void setSubscription(Subscription subscription) {
        this.mSubscription = subscription;
    }

    public void setDialogCancelCallBackListener(DialogCancelCallBackListener listener) {
        this.mCancelCallBackListener = listener;
    }

    public interface DialogCancelCallBackListener {
        void onCancelCallBack();
    }
}
