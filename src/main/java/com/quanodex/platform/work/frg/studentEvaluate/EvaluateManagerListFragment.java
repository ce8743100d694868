/*
 * Shows a paged list of student evaluation records for one of two tabs, chosen by the index
 * argument. Index 0 lists course comments, filtered by a date range and a course type. Any other
 * index lists study comments with no filter. newFragment stores the index in the arguments, and
 * onCreate reads it back. onCreateIRetrofitCallServer builds the request that the inherited list
 * code calls for each page. Filter values arrive through onSelector, which overwrites the shared
 * startDate, endDate and courseType fields and then calls loadData. Tapping a row opens the
 * matching detail screen through gotoDetail.
 */
package com.quanodex.platform.work.frg.studentEvaluate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.prileria.layouts.slidingmenu.ISlidingMenuListener;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.adapter.EvaluateHistoryAdapter;
import com.quanodex.platform.work.entity.EvaluateCommentType;
import com.quanodex.platform.work.entity.EvaluateHistoryEntity;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.frg.XBCommonListFragment;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.DateUtil;
import com.quanodex.platform.work.utils.LoadingHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class EvaluateManagerListFragment extends XBCommonListFragment<EvaluateHistoryEntity, EvaluateHistoryAdapter> implements ISlidingMenuListener {
    private static final String KEY_INDEX = "key_index";

    /**
     * Tab selector read from the arguments: 0 means course comments and 1 means study comments.
     * gotoDetail acts only on these two values.
     */
    private int index = 0;

    /**
     * Shared with the index 0 request, which reads these fields each time it runs. onSelector
     * replaces them.
     */
    private String startDate;
    private String endDate;
    private String courseType;

    public static EvaluateManagerListFragment newFragment(int index) {
        EvaluateManagerListFragment fragment = new EvaluateManagerListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_INDEX, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        index = getArguments().getInt(KEY_INDEX);
    }

    @Override
    protected LoadingHandler.PageNumHolder onCreatePageNumHolder() {
        // Paging starts at page 0. Both requests below send pageNumHolder.pageNum with a page size
        // of 20.
        return new LoadingHandler.PageNumHolder(0);
    }

    @Override
    protected IRetrofitCallServer<List<EvaluateHistoryEntity>> onCreateIRetrofitCallServer() {
        // The current week becomes the default range for index 0 only. It is set when the request
        // object is built, and a later onSelector call overrides it.
        if (index == 0) {
            startDate = DateUtil.getNowWeekBeginDate();
            endDate = DateUtil.getNowWeekEndDate();
            return new IRetrofitCallServer<List<EvaluateHistoryEntity>>() {
                @Override
                public Observable<List<EvaluateHistoryEntity>> onCallServer() {
                    // startDate, endDate and courseType are read from the fields when the call
                    // runs, not when this object is built, so a new filter applies to the next
                    // load. The response is unwrapped to its data list.
                    return ManagerApi.getIns().getStudentComment4App(AppHelper.getIUser().getToken(), EvaluateCommentType.COURSECOMMENTTYPE.commentType, null, startDate, endDate, courseType, null, pageNumHolder.pageNum, 20).map(new Func1<XBCommonDataResponse<EvaluateHistoryEntity>, List<EvaluateHistoryEntity>>() {
                        @Override
                        public List<EvaluateHistoryEntity> call(XBCommonDataResponse<EvaluateHistoryEntity> evaluateHistoryEntityXBCommonDataResponse) {
                            return evaluateHistoryEntityXBCommonDataResponse.getDatas();
                        }
                    });
                }
            };
        } else {
            return new IRetrofitCallServer<List<EvaluateHistoryEntity>>() {
                @Override
                public Observable<List<EvaluateHistoryEntity>> onCallServer() {
                    // Study comments ignore every filter and pass null for keyword, dates and
                    // course type.
                    return ManagerApi.getIns().getStudentComment4App(AppHelper.getIUser().getToken(), EvaluateCommentType.STUDYCOMMENTTYPE.commentType, null, null, null, null, null, pageNumHolder.pageNum, 20).map(new Func1<XBCommonDataResponse<EvaluateHistoryEntity>, List<EvaluateHistoryEntity>>() {
                        @Override
                        public List<EvaluateHistoryEntity> call(XBCommonDataResponse<EvaluateHistoryEntity> evaluateHistoryEntityXBCommonDataResponse) {
                            return evaluateHistoryEntityXBCommonDataResponse.getDatas();
                        }
                    });
                }
            };
        }
    }


    @Override
    protected EvaluateHistoryAdapter onCreateAdapter() {
        return new EvaluateHistoryAdapter(new ArrayList<EvaluateHistoryEntity>());
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listview.setOnItemClickListener(onItemClickListener);
    }

    public void gotoDetail(EvaluateHistoryEntity entity) {
        // A row the adapter reports as disabled shows a toast instead of opening a detail screen.
        if (!adapter.getItemEnabled(entity)) {
            ToastUtil.showMessage("该课程或学习暂无评价!!");
            return;
        }

        // Index 0 opens the course detail and index 1 the study detail. Each is hosted in
        // EmptyActivity with the entity under key_entity. Any other index does nothing.
        if (index == 0) {
            Intent intent = EmptyActivity.newIntent(getContext(), EvaluateCourseDetailFragment.class);
            intent.putExtra("key_entity", entity);
            startActivity(intent);
        } else if (index == 1) {
            Intent intent = EmptyActivity.newIntent(getContext(), EvaluateStudyDetailFragment.class);
            intent.putExtra("key_entity", entity);
            startActivity(intent);
        }
    }

    private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
            // list positions are offset by one header row
            if (adapter.getItemEnabled(position - 1)) {
                // gotoDetail checks getItemEnabled again for the entity itself, so a row that
                // passes here still goes through that check.
                gotoDetail(adapter.getItem(position - 1));
            }
        }
    };

    @Override
    public void onSelector(String... strings) {
        // Expects at least three values in the order start date, end date, course type id, which
        // is the order EvaluateManagerSlidingMenuMainAc sends them in. An empty id, as from that
        // menu's first grid entry, is stored as is.
        startDate = strings[0];
        endDate = strings[1];
        courseType = strings[2];
        loadData();
    }
}
