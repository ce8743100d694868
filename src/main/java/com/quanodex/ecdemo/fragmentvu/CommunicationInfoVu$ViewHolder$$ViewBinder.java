/*
 * Fills a grid cell's holder: the image at iv_homepage_gv_item goes into iv_head and the text at
 * tv_homepage_gv_item into tv_name. Each cell layout must therefore contain both ids, and unbind
 * releases both references.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class CommunicationInfoVu$ViewHolder$$ViewBinder<T extends CommunicationInfoVu.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_homepage_gv_item, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_homepage_gv_item, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_homepage_gv_item, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_homepage_gv_item, "field 'tv_name'");
  }

  @Override public void unbind(T target) {
    target.iv_head = null;
    target.tv_name = null;
  }
}
