/*
 * Binds the three annotated view fields of ICommonListVuDelegate by id. findRequiredView fails
 * with the field name in its message if the id is absent from source, and castView converts the
 * view to the field's type. unbind nulls the same three fields so the target stops holding the
 * views.
 */
package com.quanodex.platform.work.vu;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

@SuppressWarnings({ "unchecked", "UnusedDeclaration" })
public class ICommonListVuDelegate$$ViewBinder<T extends ICommonListVuDelegate> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.common_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.common_swipe_refresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.common_swipe_refresh, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.progressActivity, "field 'progressActivity'");
    target.progressActivity = finder.castView(view, R.id.progressActivity, "field 'progressActivity'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.progressActivity = null;
  }
}
