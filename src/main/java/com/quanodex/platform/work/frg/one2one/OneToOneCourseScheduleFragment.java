/*
 * Lists one-to-one courses of one priority type for a date chosen in a calendar widget.
 * onActivityCreated builds a LoadingHandler whose query uses priorityType and clickItemDateStr. A
 * date selection stores the date, tells the optional listener and reloads, and onRefreshComplete
 * sorts the result by course time before showing it. Tapping a row or a search result opens the
 * course detail in EmptyActivity for a result, and an OK result for that request code reloads the
 * list. Search-date and today calls are passed on to the calendar widget.
 */
package com.quanodex.platform.work.frg.one2one;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.prileria.android.utils.IFragmentOnActivityResult;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.Course;
import com.quanodex.platform.work.entity.MiniClassCourse;
import com.quanodex.platform.work.entity.PriorityEnum;
import com.quanodex.platform.work.frg.CourseFragment;
import com.quanodex.platform.work.inter.IActivityResultDelegate;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.IOnParamChangedListener;
import com.quanodex.platform.work.utils.LoadingHandler;
import com.quanodex.platform.work.vu.one2one.OneToOneCourseScheduleFragmentVu;
import com.quanodex.platform.work.widget.XBCalendarWidgets;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;

public class OneToOneCourseScheduleFragment extends BaseBannerOnePagePresenterFragment<OneToOneCourseScheduleFragmentVu> implements IFragmentOnActivityResult, IOnParamChangedListener<String>, CourseFragment.ITodayClick, CourseFragment.ISeachCallBack, XBCalendarWidgets.OnDateSelectedListener, LoadingHandler.OnRefreshistener<List<Course>> {
    private static final String TAG = "OneToOneCouseScheduleFragment";
    /**
     * Used both to start the detail screen and to pick out its result in the delegate set in
     * onAttach.
     */
    protected static final int REQUESTCODE_FOR_ONETOONECOURSESCHDULEDETAILSCOMMENTFRAGMENT = 128;
    private PriorityEnum priorityType;
    private XBCalendarWidgets xbCalendarWidgets;
    /**
     * Always true, so the calendar is added only while isLoadData is still false.
     */
    private boolean defaultNoData = true;
    private LoadingHandler<List<Course>> handler;
    private IOnParamChangedListener<String> onParamChangedListener;
    private boolean isLoadData = false;

    /**
     * The listener lives in a plain field rather than in arguments, so only instances made here
     * have it. OnDateSelected skips it when it is absent.
     */
    public static OneToOneCourseScheduleFragment newFragment(IOnParamChangedListener<String> onParamChangedListeners) {
        OneToOneCourseScheduleFragment fragment = new OneToOneCourseScheduleFragment();
        fragment.onParamChangedListener = onParamChangedListeners;
        return fragment;
    }

    /**
     * Starts empty, so the first selected date always differs and triggers a load; picking the
     * same date again does not reload.
     */
    private String clickItemDateStr = "";
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list header takes position 0, so row position p maps to data index p - 1.
            Course course = vu.getData().get(position - 1);// 头部多占一条
            startDetailFragment(course.getCourseId());
        }
    };


    private void startDetailFragment(String courseID) {
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", OneToOneCourseDetailFragment.class.getName());
        intent.putExtra("key_issupport_swip", false);
        intent.putExtra(OneToOneCourseDetailFragment.EXTRA_COURSE_ID_KEY, courseID);
        // Passes the priority on so the detail screen gets the same course type.
        intent.putExtra("priority", priorityType);
        getActivity().startActivityForResult(intent, REQUESTCODE_FOR_ONETOONECOURSESCHDULEDETAILSCOMMENTFRAGMENT);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The reload-on-result delegate is set only when the host is EmptyActivity.
        if (getActivity() instanceof EmptyActivity) {
            // 详情页返回成功结果时进行刷新
            EmptyActivity activity = EmptyActivity.class.cast(context);
            activity.setActivityResultDelegate(new IActivityResultDelegate() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (requestCode == REQUESTCODE_FOR_ONETOONECOURSESCHDULEDETAILSCOMMENTFRAGMENT) {
                        if (Activity.RESULT_OK == resultCode) {
                            handler.loadData();
                        }
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity().getIntent().hasExtra("priority")) {
            priorityType = (PriorityEnum) getActivity().getIntent().getSerializableExtra("priority");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setOnItemClickListener(onItemClickListener);
        // With defaultNoData fixed at true this is !isLoadData, so a view rebuilt after data has
        // loaded gets no new calendar.
        if (defaultNoData ^ isLoadData) {
            xbCalendarWidgets = new XBCalendarWidgets(getContext());
            vu.empty.addView(xbCalendarWidgets);
            xbCalendarWidgets.setOnDateSelectedListener(this);
        }
        // Releases any handler left from an earlier view before a new one replaces it.
        TaskUtils.onDestroy(handler);
        handler = new LoadingHandler.Builder<List<Course>>()
                .setIProgressTaget(vu.getListView()).setListview(vu.getListView()).setOnRefreshListener(this)
                .setIRetrofitCallServer(new IRetrofitCallServer<List<Course>>() {
                    @Override
                    public Observable<List<Course>> onCallServer() {
                        String token = AppHelper.getIUser().getToken();
                        // The query reads clickItemDateStr each time it runs, so OnDateSelected
                        // only needs to update the field and then reload.
                        return ManagerApi.getIns().getCourseByCourseStatus(token, priorityType.value(), clickItemDateStr, 0, 999);
                    }
                })
                .build(this);
    }

    @Override
    public void onDestroy() {
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }

    @Override
    protected Class<OneToOneCourseScheduleFragmentVu> getVuClass() {
        return OneToOneCourseScheduleFragmentVu.class;
    }

    @Override
    public void onParamChanged(String data) {


        // Forwards the searched date to the calendar, which relies on the widget having been
        // created in onActivityCreated.
        xbCalendarWidgets.onSearchDateListener(data);
    }

    @Override
    public void todayClick() {

        xbCalendarWidgets.onToDayClick();
    }

    @Override
    public void loadSearchData(Course course, MiniClassCourse miniCourse) {
        //跳转到详情页
        startDetailFragment(course.getCourseId());
    }

    /**
     * Reloads only when the date changes; the listener is told before the field is updated and the
     * list is reloaded.
     */
    @Override
    public void OnDateSelected(String dateStr) {
        // 时间点击
        if (!this.clickItemDateStr.equals(dateStr)) {
            if (onParamChangedListener != null) {
                onParamChangedListener.onParamChanged(dateStr);
            }
            this.clickItemDateStr = dateStr;
            handler.loadData();
        }
    }

    @Override
    public void onFragmentActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onLoadComplete(List<Course> data) {

    }

    @Override
    public void onRefreshComplete(List<Course> data) {
        // Sorts the received list in place, ascending by the natural order of getCourseTime,
        // before it is shown.
        Collections.sort(data, new Comparator<Course>() {
            @Override
            public int compare(Course o1, Course o2) {
                return o1.getCourseTime().compareTo(o2.getCourseTime());
            }
        });
        vu.setData(data);
        // Set only after a refresh completes, so onActivityCreated skips the calendar if the view
        // is created again.
        isLoadData = true;
    }


}
