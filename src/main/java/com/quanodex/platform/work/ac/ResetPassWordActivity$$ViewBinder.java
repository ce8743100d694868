/*
 * Binds the reset-password screen's phone and code inputs and its send, confirm and back text
 * views to ResetPassWordActivity's fields by layout id. A missing id makes findRequiredView fail
 * during bind. No click listeners are attached here, so the activity registers them itself in
 * initView.
 */
package com.quanodex.platform.work.ac;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class ResetPassWordActivity$$ViewBinder<T extends ResetPassWordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.email, "field 'telEt'");
    target.telEt = finder.castView(view, R.id.email, "field 'telEt'");
    view = finder.findRequiredView(source, R.id.password, "field 'identifierEt'");
    target.identifierEt = finder.castView(view, R.id.password, "field 'identifierEt'");
    view = finder.findRequiredView(source, R.id.sendButton, "field 'getIdentifier'");
    target.getIdentifier = finder.castView(view, R.id.sendButton, "field 'getIdentifier'");
    view = finder.findRequiredView(source, R.id.email_sign_in_button, "field 'comfrime'");
    target.comfrime = finder.castView(view, R.id.email_sign_in_button, "field 'comfrime'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
  }

  /**
   * Runs from ButterKnife.unbind in the activity's onDestroy. After it, all five fields are null.
   */
  @Override public void unbind(T target) {
    target.telEt = null;
    target.identifierEt = null;
    target.getIdentifier = null;
    target.comfrime = null;
    target.back = null;
  }
}
