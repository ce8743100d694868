/*
 * Shows a paged list of mini-class courses awaiting comments, fetched 20 per page for a date range
 * plus optional comment-status and subject filters. The base list fragment gets its loader from
 * onCreateIRetrofitCallServer and its page counter from pageNumHolder, and onSelector changes the
 * filters and calls loadData. Tapping a row, or getting a mini-class pick back from the search
 * screen, opens the per-class list for that course id. When that screen returns RESULT_OK, this
 * fragment passes RESULT_OK to its activity and finishes it.
 */
package com.quanodex.platform.work.frg.studentEvaluate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.prileria.android.utils.StringUtils;
import com.prileria.layouts.slidingmenu.ISlidingMenuListener;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.adapter.EvaluateCourseAdapter;
import com.quanodex.platform.work.entity.EvaluateMiniclassHistory;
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

/**
 * 需要点评的列表
 */
public class EvaluateCourseMiniClassListFragment extends XBCommonListFragment<EvaluateMiniclassHistory, EvaluateCourseAdapter> implements ISlidingMenuListener {
    /**
     * Bundle key for the pager index passed through newFragment.
     */
    private static final String KEY_INDEX = "key_index";

    /**
     * commentStatus and subject stay null, and are sent to the server as null, until onSelector
     * sets them.
     */
    private String commentStatus;
    private String subject;
    private String startDate;
    private String endDate;
    private int index;
    /**
     * Request code for the per-class list screen. It differs from the search code 32, so
     * onActivityResult can tell the two apart.
     */
    private final int REQUESTKEY_FORMINICLASSLIST = 8;


    public static EvaluateCourseMiniClassListFragment newFragment(int index) {
        EvaluateCourseMiniClassListFragment commentCourse = new EvaluateCourseMiniClassListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_INDEX, index);
        commentCourse.setArguments(bundle);
        return commentCourse;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        index = getArguments().getInt(KEY_INDEX);
    }


    /**
     * Page numbering for this list starts at 0.
     */
    @Override
    protected LoadingHandler.PageNumHolder onCreatePageNumHolder() {
        return new LoadingHandler.PageNumHolder(0);
    }


    /**
     * Each time the loader is created, the dates are reset to the current week. The server call
     * reads the fields only when it runs, so values set later by onSelector apply to the next
     * load. The map step keeps only getDatas from the response wrapper.
     */
    @Override
    protected IRetrofitCallServer<List<EvaluateMiniclassHistory>> onCreateIRetrofitCallServer() {
        startDate = DateUtil.getNowWeekBeginDate();
        endDate = DateUtil.getNowWeekEndDate();
        return new IRetrofitCallServer<List<EvaluateMiniclassHistory>>() {
            @Override
            public Observable<List<EvaluateMiniclassHistory>> onCallServer() {
                return ManagerApi.getIns()
                        .getMiniClass4AppComment(AppHelper.getIUser().getToken(), 20, pageNumHolder.pageNum, startDate, endDate, commentStatus, subject, null)
                        .map(new Func1<XBCommonDataResponse<EvaluateMiniclassHistory>, List<EvaluateMiniclassHistory>>() {
                            @Override
                            public List<EvaluateMiniclassHistory> call(XBCommonDataResponse<EvaluateMiniclassHistory> response) {
                                return response.getDatas();
                            }
                        });
            }
        };
    }


    @Override
    protected EvaluateCourseAdapter onCreateAdapter() {
        return new EvaluateCourseAdapter(new ArrayList<>());
    }

    /**
     * The data index is one less than the list position; tapping position 3 reads data index 2. A
     * row that is not an EvaluateMiniclassHistory, or one with an empty mini-class course id,
     * shows a toast message and stops.
     */
    private final AdapterView.OnItemClickListener onItemCLickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            List<Object> dataes = ((EvaluateCourseAdapter) adapter).getData();
            final int newPosition = position - 1;
            EvaluateMiniclassHistory item = null;
            if (dataes.get(newPosition) instanceof EvaluateMiniclassHistory) {
                item = (EvaluateMiniclassHistory) ((EvaluateCourseAdapter) adapter).getData().get(newPosition);
            }
            //如果是历史班课id为空，提示出来不能点击
            if (item == null || StringUtils.isEmpty(item.getMiniClassCourseId())) {
                ToastUtil.showMessage("\u8be5\u73ed\u8bfe\u8bfe\u7a0bid\u4e3a\u7a7a!");
                return;
            }
            gotoMiniClassList(item);
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listview.setOnItemClickListener(onItemCLickListener);
    }

    /**
     * A successful per-class list passes RESULT_OK up to the host activity and closes it. A
     * successful search carrying key_ret_miniclass goes straight to that class's list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTKEY_FORMINICLASSLIST && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else if (requestCode == EvaluateCourseFragment.REQUESTKEY_FORSEARCH && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("key_ret_miniclass")) {
                final EvaluateMiniclassHistory item = (EvaluateMiniclassHistory) data.getSerializableExtra("key_ret_miniclass");
                gotoMiniClassList(item);
            }
        }
    }

    /**
     * Only the mini-class course id is passed. Starting for a result with code 8 lets the
     * completion come back through onActivityResult.
     */
    public void gotoMiniClassList(EvaluateMiniclassHistory item) {
        final Intent intent = EmptyActivity.newIntent(getContext(), EvaluateMiniclassListFragment.class);
        intent.putExtra("key_miniclasscourseid", item.getMiniClassCourseId());
        startActivityForResult(intent, REQUESTKEY_FORMINICLASSLIST);
    }


    /**
     * Expects at least four values in order: start date, end date, comment status and subject.
     * Setting them and calling loadData refetches with the new filters.
     */
    @Override
    public void onSelector(String... values) {
        startDate = values[0];
        endDate = values[1];
        commentStatus = values[2];
        subject = values[3];
        loadData();
    }
}
