/*
 * Shows the history list of arrival and leave records, fetched from ManagerApi.findPage 20 rows
 * per page through a LoadingHandler. The handler is built in onActivityCreated and first runs when
 * onLazyLoad fires. After that, a date picked in ArriveLeaveSchoolManagerFragment arrives through
 * reloadData, and the ACTION_HANDLE_ARRIVE_LEAVE_SCHOOL broadcast triggers a silent reload. The
 * handler reports pages back through onRefreshComplete, which replaces the rows, and
 * onLoadComplete, which appends them. The date field is shared state that the server call reads
 * each time it runs, so it must be set before a reload starts.
 */
package com.quanodex.platform.work.frg.schoolmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.platform.work.entity.ArriveLeaveSchoolRecorde;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.LoadingHandler;
import com.quanodex.platform.work.vu.schoolmanager.ArriveLeaveSchoolHistoryFragmentVu;

import rx.Observable;

public class ArriveLeaveSchoolHistoryFragment extends LazyLoadingFragment<ArriveLeaveSchoolHistoryFragmentVu>
        implements ArriveLeaveSchoolManagerFragment.IReloadData, LoadingHandler.OnRefreshistener<ArriveLeaveSchoolRecorde>
{

    /**
     * Stays null until onActivityCreated builds it, which is why reloadData and handleReceiver
     * check it before use.
     */
    private LoadingHandler<ArriveLeaveSchoolRecorde> handler;

    /**
     * Null until a date is chosen, and a null date is sent as no date filter.
     */
    private String date;

    @Override
    protected Class<ArriveLeaveSchoolHistoryFragmentVu> getVuClass()
    {
        return ArriveLeaveSchoolHistoryFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        registerReceiver(new String[]{ArriveLeaveSchoolManagerFragment.ACTION_HANDLE_ARRIVE_LEAVE_SCHOOL});
        vu.initView();


        // The handler and the server call share this holder, so whatever page number the handler
        // sets is the page that gets requested; it starts at 1.
        LoadingHandler.PageNumHolder pageNumHolder = new LoadingHandler.PageNumHolder(1);
        handler = new LoadingHandler.Builder<ArriveLeaveSchoolRecorde>()
                .setIProgressListener(iProgressViewAware)
                .setListview(vu.mListView)
                .setOnRefreshListener(this)
                .setPageNumHolder(pageNumHolder)
                .setIRetrofitCallServer(new IRetrofitCallServer<ArriveLeaveSchoolRecorde>() {
                    @Override
                    public Observable<ArriveLeaveSchoolRecorde> onCallServer() {
                        // The page number and date are read when each request is made, not when it
                        // is built: a date set by reloadData applies to the very next load.
                        return ManagerApi.getIns().findPage(AppHelper.getIUser().getToken(),
                                pageNumHolder.pageNum,
                                20,
                                date == null ? null : date,
                                null,
                                null,
                                null);
                    }
                }).build(this);
    }

    @Override
    protected boolean onLazyLoad()
    {
        handler.loadData();
        return false;
    }

    @Override
    public void reloadData(String date) {
        // Stored before reloading so that onCallServer picks up the new date.
        this.date = date;
        if (handler != null) {
            handler.loadData2();
        }
    }

    @Override
    public void onDestroy() {
        // Hands the handler to TaskUtils before the fragment finishes destroying.
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        // Ignores any other action and skips the reload once LifeUtils reports the activity or
        // fragment as dead.
        if (ArriveLeaveSchoolManagerFragment.ACTION_HANDLE_ARRIVE_LEAVE_SCHOOL.equals(intent.getAction()) && !LifeUtils.isDead(getActivity(), this)) {
            if (handler != null) {
                handler.loadDataSilent();
            }
        }
    }

    @Override
    public void onRefreshComplete(ArriveLeaveSchoolRecorde recorde) {
        this.vu.setData(recorde.getRows());
    }

    @Override
    public void onLoadComplete(ArriveLeaveSchoolRecorde recorde) {
        this.vu.addData(recorde.getRows());
    }
}
