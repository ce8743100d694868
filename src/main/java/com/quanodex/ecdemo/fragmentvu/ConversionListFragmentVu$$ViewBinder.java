/*
 * Binds the conversation list page's five views into ConversionListFragmentVu. These are the chat
 * ListView, the ProgressActivity wrapper, the network warning banner, the empty-state view and the
 * search bar layout. Every id is required, so a layout missing one fails at bind time. unbind
 * clears all five fields.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.ecdemo.common.view.NetWarnBannerView;
import com.quanodex.platform.work.R;

public class ConversionListFragmentVu$$ViewBinder<T extends ConversionListFragmentVu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_chatting_lv, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.main_chatting_lv, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.progressActivity, "field 'progressActivity'");
    target.progressActivity = finder.castView(view, R.id.progressActivity, "field 'progressActivity'");
    view = finder.findRequiredView(source, R.id.netwarnbannerview, "field 'mBannerView'");
    target.mBannerView = finder.castView(view, R.id.netwarnbannerview, "field 'mBannerView'");
    view = finder.findRequiredView(source, R.id.empty_conversation_tv, "field 'mEmptyView'");
    // No cast is needed here, because mEmptyView is declared as a plain View and any widget type
    // can serve as the empty state.
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.search_layout, "field 'searchLayout'");
    target.searchLayout = finder.castView(view, R.id.search_layout, "field 'searchLayout'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.progressActivity = null;
    target.mBannerView = null;
    target.mEmptyView = null;
    target.searchLayout = null;
  }
}
