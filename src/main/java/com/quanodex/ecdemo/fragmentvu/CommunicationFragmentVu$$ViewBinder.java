/*
 * Binds the view with id addBtn from the inflated layout into the groupChatBtn field of a
 * CommunicationFragmentVu, and sets that field back to null on unbind.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class CommunicationFragmentVu$$ViewBinder<T extends CommunicationFragmentVu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when addBtn is missing, so the bound layout must contain it.
    view = finder.findRequiredView(source, R.id.addBtn, "field 'groupChatBtn'");
    target.groupChatBtn = finder.castView(view, R.id.addBtn, "field 'groupChatBtn'");
  }

  @Override public void unbind(T target) {
    target.groupChatBtn = null;
  }
}
