/*
 * Copies five views from a StudentManagerFragmentVu layout onto that object's public fields by
 * resource id, and clears them again. bind looks up each id with findRequiredView and casts the
 * result to the field's type. The quoted text names the field when a lookup or cast fails. unbind
 * sets the same five fields to null so the target stops holding those views.
 */
package com.quanodex.platform.work.vu.studentmanger;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class StudentManagerFragmentVu$$ViewBinder<T extends com.quanodex.platform.work.vu.studentmanger.StudentManagerFragmentVu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so a layout without
    // any one of these ids stops binding at that field.
    view = finder.findRequiredView(source, R.id.search_edit, "field 'search'");
    target.search = finder.castView(view, R.id.search_edit, "field 'search'");
    view = finder.findRequiredView(source, R.id.slidingmenuview, "field 'slidingMenuView'");
    target.slidingMenuView = finder.castView(view, R.id.slidingmenuview, "field 'slidingMenuView'");
    view = finder.findRequiredView(source, R.id.saixuan, "field 'saixuan'");
    target.saixuan = finder.castView(view, R.id.saixuan, "field 'saixuan'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
  }

  @Override public void unbind(T target) {
    target.search = null;
    target.slidingMenuView = null;
    target.saixuan = null;
    target.tabs = null;
    target.viewpager = null;
  }
}
