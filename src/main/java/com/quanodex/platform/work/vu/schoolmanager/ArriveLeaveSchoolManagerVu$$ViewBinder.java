/*
 * Assigns ArriveLeaveSchoolManagerVu's five bound view fields by resource id, and unbind clears
 * them again. Each lookup goes through findRequiredView, so a missing view fails the bind. The
 * quoted field names are used in that failure message.
 */
package com.quanodex.platform.work.vu.schoolmanager;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class ArriveLeaveSchoolManagerVu$$ViewBinder<T extends ArriveLeaveSchoolManagerVu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_edit, "field 'search_edit'");
    target.search_edit = finder.castView(view, R.id.search_edit, "field 'search_edit'");
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    target.ctb_btn_back = finder.castView(view, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    view = finder.findRequiredView(source, R.id.ctb_title_label, "field 'ctb_title_label'");
    target.ctb_title_label = finder.castView(view, R.id.ctb_title_label, "field 'ctb_title_label'");
    view = finder.findRequiredView(source, R.id.ctb_btn_func, "field 'ctb_btn_func'");
    target.ctb_btn_func = finder.castView(view, R.id.ctb_btn_func, "field 'ctb_btn_func'");
    // The field is named vp, but its id is vp_container.
    view = finder.findRequiredView(source, R.id.vp_container, "field 'vp'");
    target.vp = finder.castView(view, R.id.vp_container, "field 'vp'");
  }

  /**
   * Nulls all five fields so the target no longer holds references to the views.
   */
  @Override public void unbind(T target) {
    target.search_edit = null;
    target.ctb_btn_back = null;
    target.ctb_title_label = null;
    target.ctb_btn_func = null;
    target.vp = null;
  }
}
