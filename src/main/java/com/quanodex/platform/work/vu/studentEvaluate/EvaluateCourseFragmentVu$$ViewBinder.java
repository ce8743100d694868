/*
 * Connects an EvaluateCourseFragmentVu to its layout. bind looks up nine views by id in the
 * source, casts each to its field's type and stores it in the matching field, and unbind clears
 * the same nine fields.
 */
package com.quanodex.platform.work.vu.studentEvaluate;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class EvaluateCourseFragmentVu$$ViewBinder<T extends EvaluateCourseFragmentVu> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView stops binding with an exception that names the field when an id is absent,
   * and castView does the same when a view has the wrong type. The source layout must therefore
   * hold every id listed here, each with a matching view type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctbBtnBack'");
    target.ctbBtnBack = finder.castView(view, R.id.ctb_btn_back, "field 'ctbBtnBack'");
    view = finder.findRequiredView(source, R.id.ctb_title_label, "field 'ctbTitleLabel'");
    target.ctbTitleLabel = finder.castView(view, R.id.ctb_title_label, "field 'ctbTitleLabel'");
    view = finder.findRequiredView(source, R.id.tv_edit_search, "field 'tvEditSearch'");
    target.tvEditSearch = finder.castView(view, R.id.tv_edit_search, "field 'tvEditSearch'");
    view = finder.findRequiredView(source, R.id.search_edit, "field 'searchEdit'");
    target.searchEdit = finder.castView(view, R.id.search_edit, "field 'searchEdit'");
    view = finder.findRequiredView(source, R.id.saixuan, "field 'saixuan'");
    target.saixuan = finder.castView(view, R.id.saixuan, "field 'saixuan'");
    view = finder.findRequiredView(source, R.id.slidingmenuview, "field 'slidingmenuview'");
    target.slidingmenuview = finder.castView(view, R.id.slidingmenuview, "field 'slidingmenuview'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.vs_remind, "field 'vsRemind'");
    target.vsRemind = finder.castView(view, R.id.vs_remind, "field 'vsRemind'");
  }

  /**
   * Setting the fields to null drops the view references, so the target no longer holds the
   * layout's views.
   */
  @Override public void unbind(T target) {
    target.ctbBtnBack = null;
    target.ctbTitleLabel = null;
    target.tvEditSearch = null;
    target.searchEdit = null;
    target.saixuan = null;
    target.slidingmenuview = null;
    target.tabs = null;
    target.viewpager = null;
    target.vsRemind = null;
  }
}
