package com.prileria.android.runtime;

import android.os.AsyncTask;

import com.quanodex.platform.work.inter.IProgressable;

/**
 * 带进度显示的AsyncTask: 开始时显示, 进度更新时刷新, 结束时关闭
 */
public abstract class ProgressAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    protected final IProgressable<Progress> progressable;

    public ProgressAsyncTask(IProgressable<Progress> progressable) {
        this.progressable = progressable;
    }

    @Override
    protected void onPreExecute() {
        if (progressable != null) {
            progressable.show();
        }
    }

    @Override
    protected void onProgressUpdate(Progress... values) {
        if (progressable != null && values.length > 0) {
            progressable.update(values[values.length - 1]);
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        if (progressable != null && progressable.isDismissAuto()) {
            progressable.dismiss();
        }
    }

    @Override
    protected void onCancelled() {
        if (progressable != null) {
            progressable.dismiss();
        }
    }
}
