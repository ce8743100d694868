/*
 * Binds the views of the sliding filter menu's layout to the fields of
 * SubsecriberSlidingMenuMainAc, and later clears those fields. bind looks up each required view by
 * id in the given source and casts it to the field's type. unbind sets the same sixteen fields to
 * null, so the fields are usable only between the two calls.
 */
package com.quanodex.platform.work.frg.subsecribermanager;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class SubsecriberSlidingMenuMainAc$$ViewBinder<T extends com.quanodex.platform.work.frg.subsecribermanager.SubsecriberSlidingMenuMainAc> implements ButterKnife.ViewBinder<T> {

  /**
   * Each pair of calls first finds a view by id in source, failing with the quoted field
   * description if the view is absent. It then casts the view to the field's declared type, so a
   * view of the wrong class fails here too. The pairs are independent, and their order does not
   * change the result.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.recycler, "field 'mRecycler'");
    view = finder.findRequiredView(source, R.id.iv_follow_status_arrow, "field 'mIvFollowStatusArrow'");
    target.mIvFollowStatusArrow = finder.castView(view, R.id.iv_follow_status_arrow, "field 'mIvFollowStatusArrow'");
    view = finder.findRequiredView(source, R.id.iv_res_type_arrow, "field 'mIvResTypeArrow'");
    target.mIvResTypeArrow = finder.castView(view, R.id.iv_res_type_arrow, "field 'mIvResTypeArrow'");
    view = finder.findRequiredView(source, R.id.iv_customer_label_arrow, "field 'mIvCustomerLabelArrow'");
    target.mIvCustomerLabelArrow = finder.castView(view, R.id.iv_customer_label_arrow, "field 'mIvCustomerLabelArrow'");
    view = finder.findRequiredView(source, R.id.btn_revocation, "field 'mBtnRevocation'");
    target.mBtnRevocation = finder.castView(view, R.id.btn_revocation, "field 'mBtnRevocation'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm'");
    target.mBtnConfirm = finder.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'");
    view = finder.findRequiredView(source, R.id.fl_customer_label, "field 'mFlCustomerLabel'");
    target.mFlCustomerLabel = finder.castView(view, R.id.fl_customer_label, "field 'mFlCustomerLabel'");
    // The description strings quote each field name exactly as declared, including the ones
    // without the m prefix, so a failure names the field to look for.
    view = finder.findRequiredView(source, R.id.progressActivity, "field 'progressActivity'");
    target.progressActivity = finder.castView(view, R.id.progressActivity, "field 'progressActivity'");
    view = finder.findRequiredView(source, R.id.menu_item_value, "field 'menu_item_value'");
    target.menu_item_value = finder.castView(view, R.id.menu_item_value, "field 'menu_item_value'");
    view = finder.findRequiredView(source, R.id.menu_item_value_1, "field 'menu_item_value_1'");
    target.menu_item_value_1 = finder.castView(view, R.id.menu_item_value_1, "field 'menu_item_value_1'");
    view = finder.findRequiredView(source, R.id.menu_item_value_2, "field 'menu_item_value_2'");
    target.menu_item_value_2 = finder.castView(view, R.id.menu_item_value_2, "field 'menu_item_value_2'");
    view = finder.findRequiredView(source, R.id.menu_item_value_3, "field 'menu_item_value_3'");
    target.menu_item_value_3 = finder.castView(view, R.id.menu_item_value_3, "field 'menu_item_value_3'");
    view = finder.findRequiredView(source, R.id.menu_item_txt, "field 'menu_item_txt'");
    target.menu_item_txt = finder.castView(view, R.id.menu_item_txt, "field 'menu_item_txt'");
    view = finder.findRequiredView(source, R.id.gv_1, "field 'gv_1'");
    target.gv_1 = finder.castView(view, R.id.gv_1, "field 'gv_1'");
    view = finder.findRequiredView(source, R.id.gv_2, "field 'gv_2'");
    target.gv_2 = finder.castView(view, R.id.gv_2, "field 'gv_2'");
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    target.ctb_btn_back = finder.castView(view, R.id.ctb_btn_back, "field 'ctb_btn_back'");
  }

  /**
   * Drops every reference that bind set, so the target holds no views after the layout is
   * released. It only clears fields and does nothing to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.mRecycler = null;
    target.mIvFollowStatusArrow = null;
    target.mIvResTypeArrow = null;
    target.mIvCustomerLabelArrow = null;
    target.mBtnRevocation = null;
    target.mBtnConfirm = null;
    target.mFlCustomerLabel = null;
    target.progressActivity = null;
    target.menu_item_value = null;
    target.menu_item_value_1 = null;
    target.menu_item_value_2 = null;
    target.menu_item_value_3 = null;
    target.menu_item_txt = null;
    target.gv_1 = null;
    target.gv_2 = null;
    target.ctb_btn_back = null;
  }
}
