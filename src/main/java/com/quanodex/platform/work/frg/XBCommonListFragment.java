/*
 * Base class for paged pull-to-refresh lists, where subclasses supply the adapter, the page-number
 * holder and the server call. onActivityCreated takes the list and empty-tips views from the Vu,
 * enables both pull directions, attaches the adapter and builds a LoadingHandler linked to the
 * list, the progress view, the page holder and the server call. The first fetch waits for
 * onLazyLoad. Each public load method hands off to the handler and does nothing until the handler
 * exists. Results return through onRefreshComplete, which replaces the rows, and onLoadComplete,
 * which appends them.
 */
package com.quanodex.platform.work.frg;

import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.utils.LoadingHandler;
import com.quanodex.platform.work.vu.XBCommonListFragmentVu;

import java.util.List;

public abstract class XBCommonListFragment<T, W extends MyBaseAdapter>
        extends LazyLoadingFragment<XBCommonListFragmentVu>
        implements LoadingHandler.OnRefreshistener<List<T>> {

    protected PullToRefreshListView listview;
    protected LinearLayout emptyTipsLinearlayout;
    protected LoadingHandler.PageNumHolder pageNumHolder;
    protected IRetrofitCallServer<List<T>> iRetrofitCallServer;
    protected W adapter;

    @Override
    protected Class<XBCommonListFragmentVu> getVuClass() {
        return XBCommonListFragmentVu.class;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listview = vu.listview;
        emptyTipsLinearlayout = vu.emptyTipsLinearlayout;
        // BOTH turns on pull-down refresh and pull-up loading at the same time.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = onCreateAdapter();
        // A null adapter is allowed. The list then has no adapter, and both completion callbacks
        // return early.
        if(adapter != null){
            listview.setAdapter(adapter);
        }
        loadListData();
    }

    /**
     * Each call asks the subclass again for the holder and the server call. A new handler is built
     * only when the server call is non-null, and otherwise the earlier handler stays in place
     * (null on the first call).
     */
    protected void loadListData(){
        pageNumHolder = onCreatePageNumHolder();
        iRetrofitCallServer = onCreateIRetrofitCallServer();
        if(iRetrofitCallServer != null){
            // This fragment registers as the refresh listener, so loaded pages come back to
            // onRefreshComplete and onLoadComplete.
            handler = new LoadingHandler.Builder<List<T>>()
                    .setIProgressListener(iProgressViewAware)
                    .setListview(listview)
                    .setOnRefreshListener(this)
                    .setPageNumHolder(pageNumHolder)
                    .setIRetrofitCallServer(iRetrofitCallServer)
                    .build(this);
        }
    }

    protected abstract W onCreateAdapter();
    protected abstract LoadingHandler.PageNumHolder onCreatePageNumHolder();
    protected abstract IRetrofitCallServer<List<T>> onCreateIRetrofitCallServer();

    /**
     * Stays null until loadListData gets a non-null server call, which is why every load method
     * checks it.
     */
    private LoadingHandler<List<T>> handler;

    public void loadData() {
        if(null != handler){
            handler.loadData();
        }
    }

    public void loadData(int page,int rows) {
        if(null != handler){
            handler.loadData(page,rows);
        }
    }

    public void loadData(int page) {
        if(null != handler){
            // The single-argument form calls the handler's loadData2(page), not loadData(page,
            // rows).
            handler.loadData2(page);
        }
    }

    public void loadMore() {
        if(null != handler){
            handler.loadMore();
        }
    }

    public void loadData2() {
        if(null != handler){
            handler.loadData();
        }
    }

    @Override
    protected boolean onLazyLoad() {
        // The lazy load starts the first fetch, so data is requested only when the fragment is
        // first loaded lazily.
        loadData2();
        return false;
    }

    @Override
    public void onDestroyVu() {
        super.onDestroyVu();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        // The handler is handed to TaskUtils before the superclass teardown runs.
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }

    @Override
    public void onRefreshComplete(List<T> ts) {
        if(null == adapter){return;}
        // If the adapter's data list is null, no rows are stored, but the adapter is still
        // notified.
        if(adapter.getData()!=null)
        {
            // The list is cleared before adding, so a refresh replaces the rows, and an empty
            // result leaves the list empty.
            adapter.getData().clear();
            adapter.getData().addAll(ts);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadComplete(List<T> ts) {
        if(null == adapter){return;}
        if(adapter.getData()!=null)
        {
            // New rows are added after the existing ones, with no clearing first.
            adapter.getData().addAll(ts);
        }
        adapter.notifyDataSetChanged();
    }

}
