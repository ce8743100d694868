/*
 * Binds UserInfoFragmentVu's view fields to views found by resource id, and clears them again.
 * bind looks up each id in source through the finder, casts the view to the field's type and
 * assigns it. unbind sets the same nine fields back to null, so the target holds no views once its
 * layout is released.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prileria.layouts.BorderLinearLayout;
import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.ecdemo.ui.chatting.base.EmojiconTextView;
import com.quanodex.platform.work.R;

public class UserInfoFragmentVu$$ViewBinder<T extends com.quanodex.ecdemo.fragmentvu.UserInfoFragmentVu> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout without one of these ids fails here instead of leaving a
   * null field. The quoted field name is only the text used in that failure message.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.desc, "field 'desc'");
    view = finder.findRequiredView(source, R.id.contact_nameTv, "field 'contactNameTv'");
    target.contactNameTv = finder.castView(view, R.id.contact_nameTv, "field 'contactNameTv'");
    view = finder.findRequiredView(source, R.id.contact_numer, "field 'deptTextView'");
    target.deptTextView = finder.castView(view, R.id.contact_numer, "field 'deptTextView'");
    view = finder.findRequiredView(source, R.id.position, "field 'position'");
    target.position = finder.castView(view, R.id.position, "field 'position'");
    view = finder.findRequiredView(source, R.id.tellNum, "field 'tellNum'");
    target.tellNum = finder.castView(view, R.id.tellNum, "field 'tellNum'");
    view = finder.findRequiredView(source, R.id.sendMsg, "field 'sendMsg'");
    target.sendMsg = finder.castView(view, R.id.sendMsg, "field 'sendMsg'");
    view = finder.findRequiredView(source, R.id.callTell, "field 'callTell'");
    target.callTell = finder.castView(view, R.id.callTell, "field 'callTell'");
    view = finder.findRequiredView(source, R.id.borderLinearLayout, "field 'borderLinearLayout'");
    target.borderLinearLayout = finder.castView(view, R.id.borderLinearLayout, "field 'borderLinearLayout'");
    view = finder.findRequiredView(source, R.id.progressActivity, "field 'progressActivity'");
    target.progressActivity = finder.castView(view, R.id.progressActivity, "field 'progressActivity'");
  }

  /**
   * Must clear every field that bind sets. A field added to bind but not here keeps its view
   * referenced after unbind.
   */
  @Override public void unbind(T target) {
    target.desc = null;
    target.contactNameTv = null;
    target.deptTextView = null;
    target.position = null;
    target.tellNum = null;
    target.sendMsg = null;
    target.callTell = null;
    target.borderLinearLayout = null;
    target.progressActivity = null;
  }
}
