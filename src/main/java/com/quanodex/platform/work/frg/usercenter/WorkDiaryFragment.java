/*
 * Shows the user's work diary entries, fetched from the server in pages of 20. Pull-up appends the
 * next page and pull-down reloads from page 0. Two observers split the work: observerImpl appends
 * results and advances pageNo, while refreshObserverImpl replaces data, clears the adapter and
 * sets pageNo to 1. data mirrors the shown rows, so a tapped row maps to an entry. The banner
 * button, or a tap on an entry modified today, opens AddDiaryFragment for a result. A RESULT_OK
 * return reloads the list.
 */
package com.quanodex.platform.work.frg.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.WorkDiary;
import com.quanodex.platform.work.entity.WorkDiaryList;
import com.quanodex.platform.work.inter.ICommonRefreshListViewListener;
import com.quanodex.platform.work.inter.ILoadData;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.DateUtil;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.vu.usercenter.WorkDiaryFragmentVu;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;

public class WorkDiaryFragment extends BaseBannerOnePagePresenterFragment<WorkDiaryFragmentVu> {

    /**
     * Index of the next page to request. A refresh sets it to 1, and each appended page raises it
     * by one.
     */
    private int pageNo=0;
    /**
     * True until the first pull-up. After that, appended pages go through addDataIfEmptyNoGone,
     * and nothing here sets it back to true.
     */
    private boolean isGoneFlag=true;
    /**
     * Holds the entries of every page loaded since the last refresh, in the order shown.
     */
    private List<WorkDiary> data = new ArrayList<>();
    public static final String DIARY_CONTENT="content";
    public static final String DIARY_ID="id";
    public static final String RETURN_DIARY_TYPE="type";
    /**
     * 0x1000 is 4096; used for both new and edited entries.
     */
    protected static final int REQUESTCODE_UPDATE=0x1000;

    @Override
    protected Class<WorkDiaryFragmentVu> getVuClass() {
        return WorkDiaryFragmentVu.class;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the editor reloads, always from page 0.
        if(requestCode==REQUESTCODE_UPDATE&&resultCode==Activity.RESULT_OK){
            loadDataImpl.loadData(0,PopulateStyle.Refresh.ordinal());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.bannerOnePageImpl.setBackBtnClickListener(backClickListener);
        vu.bannerOnePageImpl.setFuncBtnClickListener(funcClickListener);
        vu.bannerOnePageImpl.setTitleLable("新增工作日志");
        vu.getCommrefreshImpl().setOnItemClickListener(itemClickListener);
        vu.getCommrefreshImpl().setIRefreshListViewListener(new ICommonRefreshListViewListener.IRefreshListViewListener() {
            // 上拉加载更多回调
            @Override
            public void onListViewPullUpToRefresh() {
                isGoneFlag=false;
                // Requests the current pageNo. After a refresh pageNo is 1, so page 1 is requested
                // and a success raises it to 2.
                loadDataImpl.loadData(pageNo,PopulateStyle.Default.ordinal());
            }

            // 顶部刷新回调
            @Override
            public void onListViewPullDownToRefresh() {
                loadDataImpl.loadData(0,PopulateStyle.Refresh.ordinal());
            }
        });
        // The first load uses pageNo (0 at creation), with the refresh observer and a progress
        // dialog.
        loadDataImpl.loadData();
    }

    @Override
    public void onDestroy() {
        // Delegates to loadDataImpl.onDestroy, which destroys both observers.
        TaskUtils.onDestroy(loadDataImpl);
        super.onDestroy();
    }

    private  View.OnClickListener backClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().finish();
        }
    };

    private View.OnClickListener funcClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent=new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls",AddDiaryFragment.class.getName());
            // Empty content and id, with type "new", open the editor for a fresh entry.
            intent.putExtra(DIARY_CONTENT,"");
            intent.putExtra(DIARY_ID,"");
            intent.putExtra(RETURN_DIARY_TYPE,DiaryTypeEnum.NEW.getValue());
            startActivityForResult(intent,REQUESTCODE_UPDATE);
        }
    };

    //条目点击监听
    private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener(){

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Row positions are one ahead of data, so row 1 maps to data[0]. The first 10
            // characters of modifyTime, the yyyy-MM-dd part, must equal today's date for the entry
            // to be editable.
            if(data.get(position-1).getModifyTime().substring(0,10).equals(DateUtil.convertDateToString("yyyy-MM-dd", new Date()))) {
                Intent intent=new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", AddDiaryFragment.class.getName());
                intent.putExtra(DIARY_CONTENT, data.get(position - 1).getContent());
                intent.putExtra(DIARY_ID, data.get(position - 1).getId());
                intent.putExtra(RETURN_DIARY_TYPE, DiaryTypeEnum.MODIRF.getValue());
                startActivityForResult(intent,REQUESTCODE_UPDATE);
            } else {
                Toast.makeText(getActivity(), "只有今天的日志才可以编辑哦。", Toast.LENGTH_SHORT).show();
            }
        }
    };

    //加载数据
    private ILoadData.ILoadDataImpl2<WorkDiaryList> loadDataImpl = new ILoadData.ILoadDataImpl2<WorkDiaryList>() {

        ObserverImplFlower<WorkDiaryList> observerImpl = new ObserverImplFlower<WorkDiaryList>(){
            @Override
            public void onNext(WorkDiaryList workDiaryList) {
                super.onNext(workDiaryList);
                // Results that arrive after the activity or fragment is dead are dropped.
                if(LifeUtils.isDead(getActivity(), WorkDiaryFragment.this)) return;
                if(workDiaryList==null){
                    Toast.makeText(getActivity(), R.string.data_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                // A new list is built and then swapped in, instead of adding to the existing list
                // in place.
                List<WorkDiary> merged=new ArrayList<>(data);
                merged.addAll(workDiaryList.getDatas());
                data=merged;
                // Before any pull-up the page goes through addData; after one,
                // addDataIfEmptyNoGone is used.
                if(isGoneFlag){
                    vu.getCommrefreshImpl().addData(workDiaryList.getDatas());
                }else{
                    vu.getCommrefreshImpl().addDataIfEmptyNoGone(workDiaryList.getDatas());
                }

                // pageNo rises only on a non-null result, so a null or failed page is asked for
                // again at the same index.
                pageNo++;
            }
        };

        ObserverImplFlower<WorkDiaryList> refreshObserverImpl=new ObserverImplFlower<WorkDiaryList>(){
            @Override
            public void onNext(WorkDiaryList workDiaryList) {
                super.onNext(workDiaryList);
                if(LifeUtils.isDead(getActivity(), WorkDiaryFragment.this)) return;
                if(workDiaryList==null){
                    Toast.makeText(getActivity(), R.string.data_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The response list itself becomes data. pageNo becomes 1 because page 0 is now
                // shown.
                data=workDiaryList.getDatas();
                pageNo=1;
                vu.getCommrefreshImpl().clearAdapterData();
                vu.getCommrefreshImpl().addData(workDiaryList.getDatas());
            }
        };

        @Override
        public void loadData() {
            // Uses the dialog-showing request path together with the refresh observer.
            loadData(pageNo,refreshObserverImpl,true);
        }

        @Override
        public void loadData(int pageNo,int style) {
            // Only the Default and Refresh ordinals start a request; any other style value does
            // nothing.
            if(style == PopulateStyle.Default.ordinal()) {
                loadData(pageNo,observerImpl,false);
            }else if(style == PopulateStyle.Refresh.ordinal()){
                loadData(pageNo,refreshObserverImpl,false);
            }
        }

        // The pageNo parameter shadows the field, so the callback sends the index that was asked
        // for. isShowDialog chooses excuteRequest or excuteRequest2; both send the user token,
        // that page and a size of 20.
        private void loadData(final int pageNo,ObserverImplFlower<WorkDiaryList> observer, boolean isShowDialog){
            if(isShowDialog) {
                NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), observer, new IRetrofitCallServer<WorkDiaryList>() {
                    @Override
                    public Observable<WorkDiaryList> onCallServer() {
                        return ManagerApi.getIns().getSummaryLogList(AppHelper.getIUser().getToken(), pageNo, 20);
                    }
                });
            }else{
                NetWorkRequestDelegate.getInstance().excuteRequest2(getContext(), observer, new IRetrofitCallServer<WorkDiaryList>() {
                    @Override
                    public Observable<WorkDiaryList> onCallServer() {
                        return ManagerApi.getIns().getSummaryLogList(AppHelper.getIUser().getToken(), pageNo, 20);
                    }
                });
            }
        }

        @Override
        public void onDestroy() {
            // Destroys both observers before the base cleanup.
            TaskUtils.onDestroy(observerImpl);
            TaskUtils.onDestroy(refreshObserverImpl);
            super.onDestroy();
        }

    };

    /**
     * Passed to loadData as ordinals: Default is 2 and Refresh is 3.
     */
    public enum PopulateStyle{
        DefaultShowDialog, ReFreshShowDialog, Default, Refresh
    }

    /**
     * getValue supplies the string sent to the editor in the "type" extra: "new" or "modify".
     */
    public enum DiaryTypeEnum{
        NEW("new"),MODIRF("modify");

        private String value;
        DiaryTypeEnum(String value){
            this.value=value;
        }

        public String getValue(){
            return value;
        }
    }
}
