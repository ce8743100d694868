/*
 * Binds the views of RevisePassWordFragment from a source view and clears them again. bind looks
 * up each field by resource id with findRequiredView, which fails and names the field when the
 * view is missing, then casts it to the field's type. unbind nulls all seven fields so the
 * fragment holds no view references. Field names and ids differ; for example, currentPassword is
 * read from R.id.current_follow_type. A layout change must therefore be matched by id, not by
 * field name.
 */
package com.quanodex.platform.work.frg.usercenter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class RevisePassWordFragment$$ViewBinder<T extends RevisePassWordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.email, "field 'loginAccount'");
    target.loginAccount = finder.castView(view, R.id.email, "field 'loginAccount'");
    view = finder.findRequiredView(source, R.id.current_follow_type, "field 'currentPassword'");
    target.currentPassword = finder.castView(view, R.id.current_follow_type, "field 'currentPassword'");
    view = finder.findRequiredView(source, R.id.current_follow_type_icon, "field 'newPassword'");
    target.newPassword = finder.castView(view, R.id.current_follow_type_icon, "field 'newPassword'");
    view = finder.findRequiredView(source, R.id.current_follow_type_text, "field 'comfirmPassword'");
    target.comfirmPassword = finder.castView(view, R.id.current_follow_type_text, "field 'comfirmPassword'");
    view = finder.findRequiredView(source, R.id.tv_email_sign_in, "field 'comfirm'");
    target.comfirm = finder.castView(view, R.id.tv_email_sign_in, "field 'comfirm'");
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctbBtnBack'");
    target.ctbBtnBack = finder.castView(view, R.id.ctb_btn_back, "field 'ctbBtnBack'");
    view = finder.findRequiredView(source, R.id.ctb_title_label, "field 'ctbTitleLabel'");
    target.ctbTitleLabel = finder.castView(view, R.id.ctb_title_label, "field 'ctbTitleLabel'");
  }

  /**
   * Reached through ButterKnife.unbind, which the fragment calls in onDestroyView.
   */
  @Override public void unbind(T target) {
    target.loginAccount = null;
    target.currentPassword = null;
    target.newPassword = null;
    target.comfirmPassword = null;
    target.comfirm = null;
    target.ctbBtnBack = null;
    target.ctbTitleLabel = null;
  }
}
