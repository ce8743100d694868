/*
 * Adapts a ProgressGifDialog to the IProgressable interface so callers can show, dismiss and react
 * to errors through it. Only cancelability, visibility and the dismiss listener reach the dialog;
 * max and progress values are accepted and ignored. Each dialog call is guarded by a null check,
 * so once setDialogDestroy clears the reference every method does nothing and isShowing returns
 * false.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.content.DialogInterface;

import com.zalvetra.gifview.ProgressGifDialog;
import com.quanodex.platform.work.inter.IProgressable;
import com.prileria.android.runtime.ProgressErrorException;

import java.lang.ref.WeakReference;

/**
 * 进度框包装类
 */
public class ProgressDialogWrapper implements IProgressable<Integer> {

    private ProgressGifDialog progressdlg;
    private WeakReference<Context> mReference;

    public ProgressDialogWrapper(Context context) {
        progressdlg = new ProgressGifDialog(context);
        progressdlg.setCanceledOnTouchOutside(false);//禁止点击对话框之外区域退出该进度框
    }

    /**
     * Unlike the one-argument constructor, touch-outside cancellation stays at the dialog's
     * default.
     */
    public ProgressDialogWrapper(Context context, int theme) {
        progressdlg = new ProgressGifDialog(context, theme);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        if (progressdlg != null) progressdlg.setCancelable(cancelable);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
    }

    @Override
    public void setMax(int maxProgress) {
    }

    @Override
    public void show() {
        // Checking isShowing makes a repeated call while visible do nothing.
        if (progressdlg != null && !progressdlg.isShowing()) progressdlg.show();
    }

    @Override
    public void dismiss() {
        if (progressdlg != null) progressdlg.dismiss();
    }

    @Override
    public void error(ProgressErrorException e) {
        // Only a visible dialog is dismissed; the exception is not inspected.
        if (progressdlg != null && progressdlg.isShowing()) progressdlg.dismiss();
    }

    @Override
    public void update(Integer progress) {
    }

    @Override
    public boolean isShowing() {
        return progressdlg != null && progressdlg.isShowing();
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener assistExitDialogDismissListener) {
        if (progressdlg != null) {
            progressdlg.setOnDismissListener(assistExitDialogDismissListener);
        }
    }

    public void setDialogDestroy() {
        progressdlg = null;
    }

    @Override
    public boolean isDismissAuto() {
        return true;
    }

}
