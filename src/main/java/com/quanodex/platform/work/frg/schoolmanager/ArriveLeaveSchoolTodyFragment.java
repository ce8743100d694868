/*
 * Lists today's arrive/leave-school records in a paged list and submits new arrive/leave records
 * for the students selected in the view. onActivityCreated builds a LoadingHandler whose server
 * call fetches 20 rows for the current date, and onLazyLoad starts the first load. submitData
 * sends the selected student ids through NetWorkRequestDelegate. On each reply, observerSubmit
 * broadcasts an action this fragment also listens for, so the list reloads silently after every
 * submit. worningFlag carries an SMS error message across that reload.
 */
package com.quanodex.platform.work.frg.schoolmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.entity.ArriveLeaveSchoolRecorde;
import com.quanodex.platform.work.entity.SubmitArriveLeaveSchoolEntity;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.DateUtil;
import com.quanodex.platform.work.utils.LoadingHandler;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.vu.schoolmanager.ArriveLeaveSchoolTodyFragmentVu;

import rx.Observable;

public class ArriveLeaveSchoolTodyFragment extends LazyLoadingFragment<ArriveLeaveSchoolTodyFragmentVu> implements ArriveLeaveSchoolManagerFragment.ISubmitData, LoadingHandler.OnRefreshistener<ArriveLeaveSchoolRecorde> {

    @Override
    protected Class<ArriveLeaveSchoolTodyFragmentVu> getVuClass() {
        return ArriveLeaveSchoolTodyFragmentVu.class;
    }

    /**
     * Built in onActivityCreated, so it is null before then; handleReceiver checks for that.
     */
    private LoadingHandler<ArriveLeaveSchoolRecorde> handler;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Same action that observerSubmit broadcasts, so each submit reply leads back here and
        // refreshes the list.
        registerReceiver(new String[]{"com.xuebangsoft.action.arriveleaveschool"});
        // Starts at page 1 and is handed to the handler; the server call reads pageNum each time
        // it runs, so whatever value the holder has then is the page requested.
        final LoadingHandler.PageNumHolder pageNumHolder = new LoadingHandler.PageNumHolder(1);
        handler = new LoadingHandler.Builder<ArriveLeaveSchoolRecorde>().setIProgressListener(iProgressViewAware)
                .setListview(vu.mListView).setOnRefreshListener(this)
                .setPageNumHolder(pageNumHolder).setIRetrofitCallServer(new IRetrofitCallServer<ArriveLeaveSchoolRecorde>() {
                    @Override
                    public Observable<ArriveLeaveSchoolRecorde> onCallServer() {
                        // Page size is fixed at 20 and the date is DateUtil.getDate(); the last
                        // three filters are always null.
                        return ManagerApi.getIns().findPage(AppHelper.getIUser().getToken(), pageNumHolder.pageNum, 20, DateUtil.getDate(), null, null, null);
                    }
                }).build(this);
    }

    @Override
    protected boolean onLazyLoad() {
        handler.loadData();
        return false;
    }

    @Override
    public void submitData(final int type, final String time, final boolean sms) {
        final StringBuffer data = vu.getStudentIds();
        // A null id buffer means no student is selected, so a toast is shown and no request is
        // made.
        if (data == null) {
            ToastUtil.showMessage("还未选择学生哟");
            return;
        }
        NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), observerSubmit, new IRetrofitCallServer<SubmitArriveLeaveSchoolEntity>() {
            @Override
            public Observable<SubmitArriveLeaveSchoolEntity> onCallServer() {
                // type 0 maps to true in the call and any other type to false; the ids are sent as
                // one string.
                return ManagerApi.getIns().submitRecord(AppHelper.getIUser().getToken(), data.toString(), "", time, type==0, true, sms);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the submit observer and the list handler before the fragment itself is torn
        // down.
        TaskUtils.onDestroy(observerSubmit);
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        if ("com.xuebangsoft.action.arriveleaveschool".equals(intent.getAction())) {
            // Ignores the broadcast once the activity or fragment is no longer alive.
            if (LifeUtils.isDead(getActivity(), this)) {
                return;
            }
            if(handler != null) handler.loadDataSilent();
        }
    }

    private ObserverImplFlower<SubmitArriveLeaveSchoolEntity> observerSubmit = new ObserverImplFlower<SubmitArriveLeaveSchoolEntity>() {

        @Override
        public void onNext(SubmitArriveLeaveSchoolEntity t) {
            super.onNext(t);
            if (LifeUtils.isDead(getActivity(), ArriveLeaveSchoolTodyFragment.this)) {
                return;
            }
            // Codes 0 and 2 toast success; code 1 shows the returned SMS error items and sets
            // worningFlag; other codes show nothing, but the broadcast below is sent in every
            // case.
            if (t.getBusinessCode() == 2 || t.getBusinessCode() == 0) {
                ToastUtil.showMessage("提交成功");
            } else if (t.getBusinessCode() == 1) {
                vu.setSmsErrorMessage(t.getItems());
                worningFlag = true;
            }
            Intent intent = new Intent();
            intent.setAction("com.xuebangsoft.action.arriveleaveschool");
            getContext().sendBroadcast(intent);
        }
    };

    /**
     * Set on code 1 and cleared in onRefreshComplete, so the error shown just before the
     * broadcast-triggered reload survives that one reload.
     */
    private boolean worningFlag;

    @Override
    public void onRefreshComplete(ArriveLeaveSchoolRecorde data) {
        // The first refresh after a code-1 reply keeps the SMS message; the next one clears it.
        if(!worningFlag) vu.setSmsErrorMessage(null);
        vu.clearSubmitData();
        worningFlag = false;
        vu.setData(data.getRows());
    }

    @Override
    public void onLoadComplete(ArriveLeaveSchoolRecorde data) {
        // Later pages append their rows instead of replacing the list.
        vu.addData(data.getRows());
    }
}
