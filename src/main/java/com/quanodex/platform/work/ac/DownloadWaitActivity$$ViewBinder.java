/*
 * Binds DownloadWaitActivity's progress bar and refresh text view to its fields by layout id and
 * routes refresh taps to the activity's onClick. The activity's ButterKnife.bind call must run
 * before those fields are used, and unbind sets them back to null.
 */
package com.quanodex.platform.work.ac;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanodex.platform.work.R;

public class DownloadWaitActivity$$ViewBinder<T extends DownloadWaitActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.tv_refresh, "field 'mTvRefresh' and method 'onClick'");
    target.mTvRefresh = finder.castView(view, R.id.tv_refresh, "field 'mTvRefresh'");
    // The debouncing listener keeps taps that arrive in quick succession from each reaching
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    target.progressBar = null;
    target.mTvRefresh = null;
  }
}
