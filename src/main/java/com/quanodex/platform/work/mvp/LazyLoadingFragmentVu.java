/*
 * Fills the content stub with the base loading layout and keeps the progress widget found in it.
 * The inner loading stub is then passed to subclasses. getProgressView returns null until
 * onCreateContentView has run.
 */
package com.quanodex.platform.work.mvp;

import android.view.View;
import android.view.ViewStub;

import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.platform.work.R;

public abstract class LazyLoadingFragmentVu extends BannerOnePageVu {
    private ProgressActivity progressView;

    @Override
    protected void onCreateContentView(ViewStub stub) {
        stub.setLayoutResource(R.layout.f_base_loading_fragments);
        final View inflatView = stub.inflate();
        progressView = (ProgressActivity) inflatView.findViewById(R.id.progressView);
        onCreateContentLoadingView(ViewStub.class.cast(inflatView.findViewById(R.id.vs_loading)));
    }

    public ProgressActivity getProgressView() {
        return progressView;
    }

    protected abstract void onCreateContentLoadingView(ViewStub stub);
}
