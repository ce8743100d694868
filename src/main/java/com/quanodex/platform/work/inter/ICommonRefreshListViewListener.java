package com.quanodex.platform.work.inter;

import android.widget.AdapterView;

import java.util.List;

/**
 * 下拉刷新列表的操作
 */
public interface ICommonRefreshListViewListener<T> {

    void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener);

    /**
     * 追加数据，数据为空时显示空提示
     */
    void addData(List<T> data);

    /**
     * 追加数据，不改变可见性
     */
    void addDataIfEmptyNoGone(List<T> data);

    void clearAdapterData();

    T getAdapterItem(int position);

    void setIRefreshListViewListener(IRefreshListViewListener listener);

    void setRefreshListViewCompleted();

    abstract class ICommonRefreshListViewListenerImpl<T> implements ICommonRefreshListViewListener<T> {
    }

    /**
     * 下拉刷新、上拉加载
     */
    interface IRefreshListViewListener {
        void onListViewPullDownToRefresh();

        void onListViewPullUpToRefresh();
    }
}
