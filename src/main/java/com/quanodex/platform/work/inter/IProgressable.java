/*
 * Contract for a progress display typed by its progress value: show, dismiss and cancel control
 * like a dialog, update receives new progress, and error reports a failure.
 */
package com.quanodex.platform.work.inter;

import android.content.DialogInterface;

import com.prileria.android.runtime.ProgressErrorException;

public interface IProgressable<Progress> {
    boolean isShowing();

    void dismiss();

    void show();

    void setOnDismissListener(DialogInterface.OnDismissListener listener);

    void update(Progress progress);

    void error(ProgressErrorException exception);

    void setCancelable(boolean cancelable);

    void setMax(int progress);

    void setCanceledOnTouchOutside(boolean cancel);

    boolean isDismissAuto();
}
