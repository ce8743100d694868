/*
 * Shows one day's mini-class courses under a calendar and opens a course's detail screen on a row
 * click or a search result. Picking a new date in the calendar stores it, informs the optional
 * outside listener and makes the LoadingHandler fetch that day's list, which onRefreshComplete
 * passes to the view. The detail screen is started through the host activity for a result, and a
 * RESULT_OK coming back triggers a reload through the delegate set in onAttach. Date changes from
 * outside and the today button are forwarded to the calendar widget, which exists only if
 * onActivityCreated built it.
 */
package com.quanodex.platform.work.frg.miniclass;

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
import com.quanodex.platform.work.entity.MiniClassCourses;
import com.quanodex.platform.work.entity.PriorityEnum;
import com.quanodex.platform.work.frg.CourseFragment;
import com.quanodex.platform.work.inter.IActivityResultDelegate;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.IOnParamChangedListener;
import com.quanodex.platform.work.utils.LoadingHandler;
import com.quanodex.platform.work.vu.miniclass.MiniClassCourseScheduleFragmentVu;
import com.quanodex.platform.work.widget.XBCalendarWidgets;

import rx.Observable;

/**
 * 小班课课程排期
 */
public class MiniClassCourseScheduleFragment extends
        BaseBannerOnePagePresenterFragment<MiniClassCourseScheduleFragmentVu> implements IFragmentOnActivityResult,
        IOnParamChangedListener<String>,
        CourseFragment.ITodayClick,
        CourseFragment.ISeachCallBack,
        XBCalendarWidgets.OnDateSelectedListener,
        LoadingHandler.OnRefreshistener<MiniClassCourses> {

    /**
     * Request code for the detail screen; the delegate in onAttach reloads only for results
     * carrying this code.
     */
    public static final int REQUEST_CODE_DETAILS = 2048;
    private static final String TAG = "OneToOneCouseScheduleFragment";
    private IOnParamChangedListener<String> onParamChangedListener;
    private XBCalendarWidgets xbCalendarWidgets;
    /**
     * Never changed in the shown code, so the XOR in onActivityCreated depends only on isLoadData.
     */
    private boolean defaultNoData = true;
    private boolean isLoadData = false;
    /**
     * Date last chosen in the calendar; the server call reads it each time it runs, and
     * OnDateSelected compares against it to skip repeat picks.
     */
    private String clickItemDateStr = "";
    private LoadingHandler<MiniClassCourses> handler;
    private PriorityEnum priorityType;


    /**
     * The listener is optional; OnDateSelected null-checks it before use.
     */
    public static MiniClassCourseScheduleFragment newFragment(IOnParamChangedListener<String> onParamChangedListener1) {
        MiniClassCourseScheduleFragment courseScheduleFragment = new MiniClassCourseScheduleFragment();
        courseScheduleFragment.onParamChangedListener = onParamChangedListener1;
        return courseScheduleFragment;
    }

    /**
     * Opens the detail fragment inside EmptyActivity through the "cls" extra, passing the course
     * object, its id and the current priority. startActivityForResult is called on the activity,
     * not the fragment, so the result arrives at the activity's delegate registered in onAttach.
     */
    private void startDetailFragment(MiniClassCourse miniClassCourse) {
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", MiniClassCourseDetailFragment.class.getName());
        intent.putExtra("key_issupport_swip", false);
        intent.putExtra("Key_MiniCourse", miniClassCourse);
        intent.putExtra(MiniClassCourseDetailFragment.EXTRA_COURSE_ID_KEY, miniClassCourse.getMiniClassCourseId());
        intent.putExtra("priority",this.priorityType);
        getActivity().startActivityForResult(intent, REQUEST_CODE_DETAILS);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The delegate is installed only when the host is an EmptyActivity; with any other host,
        // returning from the detail screen causes no reload.
        if (getActivity() instanceof EmptyActivity) {
            ((EmptyActivity) activity).setActivityResultDelegate(new IActivityResultDelegate() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (requestCode == MiniClassCourseScheduleFragment.REQUEST_CODE_DETAILS && resultCode == Activity.RESULT_OK) {
                        handler.loadData();
                    }
                    // Returns false whether or not it reloaded.
                    return false;
                }
            });
        }
    }

    @Override
    public void onFragmentActivityResult(int requestCode, int resultCode, final Intent data) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // priorityType stays null unless the host activity's intent carries "priority"; the server
        // call and startDetailFragment both use it.
        if (getActivity().getIntent().hasExtra("priority"))
                this.priorityType = (PriorityEnum)getActivity().getIntent().getSerializableExtra("priority");
        }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setOnItemClickListener(onItemClickListener);
        // With defaultNoData true, this is true only while isLoadData is false: true ^ false
        // builds the calendar, while true ^ true skips it once a load has completed.
        if (defaultNoData ^ isLoadData) {
            xbCalendarWidgets = new XBCalendarWidgets(getContext());
            vu.empty.addView(xbCalendarWidgets);
            xbCalendarWidgets.setOnDateSelectedListener(this);
        }
        // Any previous handler goes to TaskUtils.onDestroy before being replaced; on the first
        // call the field is still null.
        TaskUtils.onDestroy(handler);
        handler = new LoadingHandler.Builder<MiniClassCourses>().setIProgressTaget(vu.getListView()).setListview(vu.getListView())
                .setOnRefreshListener(this).setIRetrofitCallServer(new IRetrofitCallServer<MiniClassCourses>() {
                    @Override
                    public Observable<MiniClassCourses> onCallServer() {
                        // clickItemDateStr is read when the call runs, not when the handler is
                        // built, so every loadData after a date change queries the newest date,
                        // passed as both of the two date arguments.
                        return ManagerApi.getIns().getMiniClassList(AppHelper.getIUser().getToken(), 0, 999, clickItemDateStr, clickItemDateStr,priorityType.value());
                    }
                }).build(this);
    }

    @Override
    public void onDestroy() {
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }

    @Override
    protected Class<MiniClassCourseScheduleFragmentVu> getVuClass() {
        return MiniClassCourseScheduleFragmentVu.class;
    }

    @Override
    public void onParamChanged(String result) {
        // Relies on xbCalendarWidgets having been created in onActivityCreated.
        xbCalendarWidgets.onSearchDateListener(result);
    }

    @Override
    public void todayClick() {
        xbCalendarWidgets.onToDayClick();
    }

    // 搜索按钮回调
    @Override
    public void loadSearchData(Course course, MiniClassCourse miniCourse) {
        startDetailFragment(miniCourse);
    }

    @Override
    public void OnDateSelected(String clickItemDateStr) {
        // Picking the same date twice triggers one load: the second pick equals the stored string
        // and is ignored.
        if (!this.clickItemDateStr.equals(clickItemDateStr)) {
            if (onParamChangedListener != null) {
                onParamChangedListener.onParamChanged(clickItemDateStr);
            }
            // Stored before loadData so the server call built in onActivityCreated reads the new
            // date.
            this.clickItemDateStr = clickItemDateStr;
            handler.loadData();
        }
    }

    @Override
    public void onRefreshComplete(MiniClassCourses miniClassCourses) {
        vu.setData(miniClassCourses.getRows());
        // Marks that data arrived; a later onActivityCreated on this instance then skips building
        // the calendar.
        isLoadData = true;
    }

    @Override
    public void onLoadComplete(MiniClassCourses miniClassCourses) {

    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // One is subtracted from the list position before indexing the view's data, so
            // position 1 opens the first course.
            startDetailFragment(vu.getData().get(position - 1));
        }
    };
}
