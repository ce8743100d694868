/*
 * Shows a paged, checkable list of one-to-one students awaiting comments. It uses the same loader
 * pattern as the mini-class list: 20 per page, pages from 0, this week's dates by default, and
 * filters set through onSelector. Tapping a row that the adapter reports as not enabled toggles
 * its checkbox, and every check change is reported to the parent through OnCheckedCallback.
 * Enabled rows open a detail view for that student. gotoComment joins the adapter's checked items
 * into comma-separated course id, student id and name strings for the comment screen, and success
 * there closes the host activity with RESULT_OK.
 */
package com.quanodex.platform.work.frg.studentEvaluate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.prileria.layouts.slidingmenu.ISlidingMenuListener;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.adapter.EvaluateCourseAdapter;
import com.quanodex.platform.work.entity.CourseType;
import com.quanodex.platform.work.entity.EvaluateHistoryEntity;
import com.quanodex.platform.work.entity.EvaluateOne2OneHistory;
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
public class EvaluateCourseOne2OneListFragment extends XBCommonListFragment<EvaluateOne2OneHistory, EvaluateCourseAdapter> implements ISlidingMenuListener {
    private static final String KEY_INDEX = "key_index";
    /**
     * Request code for the batch comment screen, kept distinct from the search code 32.
     */
    private static final int REQUESTKEY_FORCOMMENT = 16;

    private String commentStatus;
    private String subject;


    private String startDate;
    private String endDate;


    private int index;

    /**
     * Set only in newFragment and not stored in the arguments. A fragment rebuilt by the system
     * gets null here, which the check-change listener tolerates by skipping the callback.
     */
    private OnCheckedCallback onCheckedCallback;


    public interface OnCheckedCallback {
        void onCheckedItem(boolean isChecked, EvaluateOne2OneHistory item);
    }


    public static EvaluateCourseOne2OneListFragment newFragment(int index, OnCheckedCallback onCheckedCallback) {
        EvaluateCourseOne2OneListFragment commentCourse = new EvaluateCourseOne2OneListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_INDEX, index);
        commentCourse.setArguments(bundle);
        commentCourse.onCheckedCallback = onCheckedCallback;
        return commentCourse;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        index = getArguments().getInt(KEY_INDEX);
    }


    @Override
    protected LoadingHandler.PageNumHolder onCreatePageNumHolder() {
        return new LoadingHandler.PageNumHolder(0);
    }

    @Override
    protected IRetrofitCallServer<List<EvaluateOne2OneHistory>> onCreateIRetrofitCallServer() {
        startDate = DateUtil.getNowWeekBeginDate();
        endDate = DateUtil.getNowWeekEndDate();
        return new IRetrofitCallServer<List<EvaluateOne2OneHistory>>() {
            @Override
            public Observable<List<EvaluateOne2OneHistory>> onCallServer() {
                return ManagerApi.getIns()
                        .getOne2OneStudent4AppComment(AppHelper.getIUser().getToken(), 20, pageNumHolder.pageNum, startDate, endDate, commentStatus, subject, null)
                        .map(new Func1<XBCommonDataResponse<EvaluateOne2OneHistory>, List<EvaluateOne2OneHistory>>() {
                            @Override
                            public List<EvaluateOne2OneHistory> call(XBCommonDataResponse<EvaluateOne2OneHistory> response) {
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
     * The row position comes from the checkbox's tag, so the adapter must tag each box with an
     * Integer index. The item at that index is cast to EvaluateOne2OneHistory for the parent's
     * callback.
     */
    private final CompoundButton.OnCheckedChangeListener onCheckChanged = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            final int position = (Integer) buttonView.getTag();
            Object item = ((EvaluateCourseAdapter) adapter).getData().get(position);
            if (onCheckedCallback != null) {
                onCheckedCallback.onCheckedItem(isChecked, (EvaluateOne2OneHistory) item);
            }
        }
    };

    /**
     * Uses the same one-row offset as the tap position: tapping position 1 reads item 0. Items
     * that are not enabled have their checkbox toggled through the row view, which in turn fires
     * onCheckChanged. Enabled items open the detail screen.
     */
    private final AdapterView.OnItemClickListener onItemCLickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final EvaluateCourseAdapter adapter1 = (EvaluateCourseAdapter) adapter;
            final int newPosition = position - 1;
            if (!adapter1.getItemEnabled(newPosition)) {
                //checkable为true,并且Item不能被点击
                ((EvaluateCourseAdapter) adapter).taggoleChecked((ViewGroup) view);
            } else {
                //如果可以点击跳转到课程详情里面
                gotoDetail((EvaluateOne2OneHistory) ((EvaluateCourseAdapter) adapter).getItem(newPosition));
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter.setCheckable(true);
        adapter.setOnCheckChangeListener(onCheckChanged);
        listview.setOnItemClickListener(onItemCLickListener);
    }

    /**
     * A successful batch comment closes the host activity with RESULT_OK. A successful search
     * either replaces the checked set with the returned list (key_ret_one2one) or, failing that,
     * opens one student's detail (key_ret_one2one2).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTKEY_FORCOMMENT && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else if (requestCode == EvaluateCourseFragment.REQUESTKEY_FORSEARCH && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("key_ret_one2one")) {
                ArrayList<EvaluateOne2OneHistory> items = (ArrayList<EvaluateOne2OneHistory>) data.getSerializableExtra("key_ret_one2one");
                if (items != null) {
                    adapter.getCheckItems().clear();
                    adapter.addCheckItems(items);
                }
            } else if (data.hasExtra("key_ret_one2one2")) {
                gotoDetail((EvaluateOne2OneHistory) data.getSerializableExtra("key_ret_one2one2"));
            }
        }
    }


    /**
     * 组合课程id
     */
    private String populateCourseIds() {
        // Joins course ids with commas and no trailing comma; checked ids a, b, c give "a,b,c",
        // and no checked items give an empty string. The three join methods walk the same list in
        // the same order, so entries line up by position.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCheckItems().size(); i++) {
            sb.append(((EvaluateOne2OneHistory) adapter.getCheckItems().get(i)).getCourseId());
            if (i < adapter.getCheckItems().size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * 组合studentid
     */

    private String populateStuIds() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCheckItems().size(); i++) {
            sb.append(((EvaluateOne2OneHistory) adapter.getCheckItems().get(i)).getStudentId());
            if (i < adapter.getCheckItems().size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    //组合名字
    private String populateStudentNames() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCheckItems().size(); i++) {
            sb.append(((EvaluateOne2OneHistory) adapter.getCheckItems().get(i)).getStudentName());
            if (i < adapter.getCheckItems().size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }


    /**
     * Sends the three joined strings together with the one-to-one course type. Entry i of each
     * string refers to the same checked item.
     */
    public void gotoComment() {
        final Intent intent = EmptyActivity.newIntent(getContext(), EvaluateCourseDetailFragment.class);
        intent.putExtra("key_coursetype", CourseType.one2one);
        intent.putExtra("key_coruseids", populateCourseIds());
        intent.putExtra("key_studentids", populateStuIds());
        intent.putExtra("key_studentnames", populateStudentNames());
        startActivityForResult(intent, REQUESTKEY_FORCOMMENT);
    }

    /**
     * Only items the adapter reports as enabled open a detail view. The name, course id and
     * student id are copied into an EvaluateHistoryEntity, and key_load_entity is set to true. It
     * uses startActivity, so no result returns here.
     */
    public void gotoDetail(EvaluateOne2OneHistory item) {
        if (adapter.getItemEnabled(item)) {
            EvaluateHistoryEntity entity = new EvaluateHistoryEntity();
            entity.setStudentName(item.getStudentName());
            entity.setCourseId(item.getCourseId());
            entity.setStudentId(item.getStudentId());
            final Intent intent = EmptyActivity.newIntent(getContext(), EvaluateCourseDetailFragment.class);
            intent.putExtra("key_entity", entity);
            intent.putExtra("key_load_entity", true);
            startActivity(intent);
        }
    }


    /**
     * Hands out the adapter's own checked list. The parent casts it to ArrayList when putting it
     * into the search intent.
     */
    public List<EvaluateOne2OneHistory> getCheckItems() {
        return adapter.getCheckItems();
    }


    /**
     * Reads the same four ordered values as the mini-class list and reloads with them.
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
