/*
 * Looks up six required views in the group info layout and stores them in the matching
 * CommunicationInfoVu fields. These are the group_name, pinnedhader, refuse_message and exitGroup
 * setting rows, the member GridView and the ProgressActivity wrapper. Each lookup fails if its id
 * is absent, so the layout must carry all six. unbind nulls the same six fields, and after that
 * the vu must not touch them.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.ecdemo.common.view.SettingItem;
import com.quanodex.platform.work.R;

public class CommunicationInfoVu$$ViewBinder<T extends CommunicationInfoVu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.group_name, "field 'group_name'");
    target.group_name = finder.castView(view, R.id.group_name, "field 'group_name'");
    view = finder.findRequiredView(source, R.id.pinnedhader, "field 'pinnedhader'");
    target.pinnedhader = finder.castView(view, R.id.pinnedhader, "field 'pinnedhader'");
    view = finder.findRequiredView(source, R.id.refuse_message, "field 'refuse_message'");
    target.refuse_message = finder.castView(view, R.id.refuse_message, "field 'refuse_message'");
    // The exit_group id is stored in the field named exitGroup.
    view = finder.findRequiredView(source, R.id.exit_group, "field 'exitGroup'");
    target.exitGroup = finder.castView(view, R.id.exit_group, "field 'exitGroup'");
    // The member grid comes from the shared common_grid_view id.
    view = finder.findRequiredView(source, R.id.common_grid_view, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.common_grid_view, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.progressActivity, "field 'progressActivity'");
    target.progressActivity = finder.castView(view, R.id.progressActivity, "field 'progressActivity'");
  }

  @Override public void unbind(T target) {
    target.group_name = null;
    target.pinnedhader = null;
    target.refuse_message = null;
    target.exitGroup = null;
    target.gridView = null;
    target.progressActivity = null;
  }
}
