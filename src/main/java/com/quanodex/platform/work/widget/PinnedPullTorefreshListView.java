/*
 * Wraps a pull-to-refresh list in a relative layout and lays an optional pinned section header
 * over it. Most list calls are forwarded to the wrapped list or its inner ListView. The adapter
 * must also implement PinnedHeaderAdapter. configureHeaderView asks it for a state at a list
 * position and then hides the header, pins it at the top, or slides it up and fades it as the next
 * section arrives. Each layout pass reapplies this for the first visible position.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PinnedPullTorefreshListView extends RelativeLayout {
    private static final int MAX_ALPHA = 255;
    private PullToRefreshListView listView;

    private PinnedHeaderAdapter mAdapter;
    private View mHeaderView;

    public PinnedPullTorefreshListView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public PinnedPullTorefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, null, 0);
    }

    public PinnedPullTorefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {

        listView = new PullToRefreshListView(context);

        listView.setBackgroundColor(0Xfff0f0e0);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        listView.setLayoutParams(layoutParams);
        addView(listView);
    }

    public void setPinnedHeaderView(View headerView) {
        this.mHeaderView = headerView;
        // Added after the list, so it is drawn above it.
        addView(headerView);
    }

    public void setAdapter(ListAdapter adapter) {
        // The cast throws ClassCastException unless the adapter implements PinnedHeaderAdapter,
        // and configureHeaderView relies on mAdapter having been set here.
        mAdapter = (PinnedHeaderAdapter) adapter;
        listView.setAdapter(adapter);

    }

    public void addHeaderView(View view) {
        // Header views go on the inner ListView, so the list positions given to
        // configureHeaderView count them.
        listView.getRefreshableView().addHeaderView(view);

    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        listView.setOnScrollListener(listener);
    }

    public void removeHeaderView(View view) {
        listView.getRefreshableView().removeHeaderView(view);

    }

    public void setSelection(int position) {
        listView.getRefreshableView().setSelection(position);
    }

    public void setMode(PullToRefreshBase.Mode mode) {
        listView.setMode(mode);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }

    public void setPullToRefreshListener(PullToRefreshBase.OnRefreshListener2 refreshListener) {
        listView.setOnRefreshListener(refreshListener);
    }

    public void setPullToRefreshListener(PullToRefreshBase.OnRefreshListener refreshListener) {
        listView.setOnRefreshListener(refreshListener);
    }

    public void onRefreshComplete() {
        listView.onRefreshComplete();
    }

    public int getHeaderViewsCount() {
        return listView.getRefreshableView().getHeaderViewsCount();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // RelativeLayout's own layout of the header is overridden here, so the pinned offset
        // survives each layout pass.
        if (mHeaderView != null) {
            configureHeaderView(listView.getRefreshableView().getFirstVisiblePosition());
        }
    }

    /**
     * position is a list position that includes header views, passed unchanged to the adapter, and
     * any state outside the three constants does nothing.
     */
    public void configureHeaderView(int position) {
        if (mHeaderView == null) {
            return;
        }

        int state = mAdapter.getPinnedHeaderState(position);

        int alpha;
        switch (state) {
            case PinnedHeaderAdapter.PINNED_HEADER_GONE: {
                mHeaderView.setVisibility(View.GONE);
                break;
            }

            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE: {
                mAdapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
                // Skips a needless layout call when the header already sits at the top.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
                }
                mHeaderView.setVisibility(VISIBLE);
                break;
            }

            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP: {
                // The bottom edge of the first visible child marks where the next section begins.
                View firstView = listView.getRefreshableView().getChildAt(0);
                int bottom = firstView.getBottom();
                int itemHeight = firstView.getHeight();
                int headerHeight = mHeaderView.getHeight();
                int y;
                // Example: headerHeight 40 and bottom 30 give y = -10 and alpha = 255 * 30 / 40 =
                // 191 after integer division, so the header spans -10 to 30, partly off screen.
                if (bottom < headerHeight) {
                    y = (bottom - headerHeight);
                    alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
                } else {
                    // Once the child's bottom is at or below the header height, the header stays
                    // fully pinned and opaque.
                    y = 0;
                    alpha = MAX_ALPHA;
                }

                mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
                // Re-lays the header only when its top must change, keeping its measured size.
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight() + y);
                }
                mHeaderView.setVisibility(VISIBLE);
                break;
            }
        }
    }

    public interface PinnedHeaderAdapter {

        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        int getPinnedHeaderState(int position);

        /**
         * alpha is MAX_ALPHA when the header is pinned and smaller in proportion while it is
         * pushed up.
         */
        void configurePinnedHeader(View header, int position, int alpha);
    }
}
