/*
 * Base list view: initView binds the recycler view, swipe-refresh layout and progress view, wraps
 * the progress view in an IProgressListener, and installs a vertical linear layout manager and the
 * adapter the subclass supplies. The adapter, the progress listener and the views stay null until
 * initView has run. The data list is final and created with the object, so callers may keep a
 * reference to it.
 */
package com.quanodex.platform.work.vu;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.UpdateItemRecyclerViewAdapter;
import com.quanodex.platform.work.inter.IProgressListener;
import com.quanodex.platform.work.mvp.BaseVuImp;

import java.util.ArrayList;
import java.util.List;

public  abstract class ICommonListVuDelegate<T> extends BaseVuImp {

    private final List<T> allCourseData = new ArrayList<>();
    private UpdateItemRecyclerViewAdapter<T> mAdapter;
    private IProgressListener iProgressListener;

    @Bind(R.id.common_recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.common_swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.progressActivity)
    ProgressActivity progressActivity;

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }

    public IProgressListener getProgressListener() {
        return iProgressListener;
    }

    public RecyclerView getmRecyclerView() {
        return mRecyclerView;
    }

    public UpdateItemRecyclerViewAdapter<T> getAdapter() {
        return mAdapter;
    }

    public List<T> getAllCourseData() {
        return allCourseData;
    }

    @Override
    protected void initView() {
        // Binding must come first, because every following line dereferences the bound fields.
        ButterKnife.bind(this, view);
        iProgressListener = new IProgressListener(progressActivity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        // The subclass builds the adapter from the recycler view's context, once for each initView
        // call.
        mAdapter = getRecylerViewAdapter(mRecyclerView.getContext());
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,R.color.colorPrimaryDark);
    }

    @Override
    public int getResouceId() {
        return R.layout.fragment_common_list;
    }

    public abstract UpdateItemRecyclerViewAdapter<T> getRecylerViewAdapter(Context context);
}
