/*
 * Fills the tip dialog's title and body TextViews by id for ButterKnife; findRequiredView fails
 * with the quoted field name if a view is missing from the layout.
 */
package com.quanodex.platform.work.vu.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class PermissionPurposeTipDialog$$ViewBinder<T extends com.quanodex.platform.work.vu.dialog.PermissionPurposeTipDialog> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextView) finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = (TextView) finder.castView(view, R.id.tv_content, "field 'mTvContent'");
  }

  /**
   * Clears both fields so the dialog stops holding its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mTvName = null;
    target.mTvContent = null;
  }
}
