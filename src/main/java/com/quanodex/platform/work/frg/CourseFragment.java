/*
 * Hosts a course-schedule screen with back and "today" banner buttons, a date picker and a search
 * button. On first resume it adds one child schedule fragment, one-to-one or mini-class, chosen by
 * the activity intent's courseType extra. Picked dates, today clicks, search results and forwarded
 * activity results each go to the visible child fragments that implement the matching interface.
 * The picked date is kept as a "year-month-day" string, shown as month and day in the banner, and
 * passed to the search screen along with course type and priority.
 */
package com.quanodex.platform.work.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prileria.android.utils.IFragmentOnActivityResult;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.Course;
import com.quanodex.platform.work.entity.MiniClassCourse;
import com.quanodex.platform.work.entity.PriorityEnum;
import com.quanodex.platform.work.frg.miniclass.MiniClassCourseScheduleFragment;
import com.quanodex.platform.work.frg.one2one.CourseSearchFragment;
import com.quanodex.platform.work.frg.one2one.OneToOneCourseScheduleFragment;
import com.quanodex.platform.work.inter.IFragmentInViewPagerLoadData;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.IOnParamChangedListener;
import com.quanodex.platform.work.vu.CourseFragmentVu;
import com.quanodex.platform.work.widget.datetime.DatePickerDialog;

import java.util.Calendar;

public class CourseFragment extends BaseBannerOnePagePresenterFragment<CourseFragmentVu> implements IFragmentInViewPagerLoadData, IOnParamChangedListener<String>, IFragmentOnActivityResult {
    /**
     * Separator for built date strings; onParamChanged splits on a literal "-", so the two must
     * match.
     */
    private static final String BOLINE = "-";

    public static final String TAG = CourseFragment.class.getName();
    /**
     * Request code that marks results from the search screen in onActivityResult.
     */
    private static final int ASK_FOR_SEARCH_KEY = 0x08;
    /**
     * Created lazily on the first click and reused afterwards.
     */
    private DatePickerDialog datePickerDialog;
    private final boolean defaultNoCommit = true;
    /**
     * Once true, later resumes no longer add the child schedule fragment.
     */
    private boolean isCommitFirst;
    /**
     * One-based month of the last date the picker delivered.
     */
    private int defaultMonth;
    private String defaultMon;
    public static enum CourseType {ONTOONE, MINICLASS}
    private CourseType type;
    /**
     * Last date string received by onParamChanged; sent to the search screen.
     */
    private String date;
    /**
     * Stays null when the activity intent has no priority extra.
     */
    private PriorityEnum priorityType;
    private FragmentManager fManager;
    private Fragment[] mFragments;
    public static final String COURSETYPE = "courseType";
    public static final String PRIORITY = "priority";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the host activity's intent, so the launcher must put PRIORITY there, not in
        // fragment arguments.
        if (getActivity().getIntent().hasExtra(PRIORITY)){
            priorityType = (PriorityEnum) getActivity().getIntent().getSerializableExtra(PRIORITY);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setTv_timeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (datePickerDialog == null) {
                    Calendar calendar = Calendar.getInstance();
                    datePickerDialog =
                            DatePickerDialog.newInstance(
                                    new DatePickerDialog.OnDateSetListener() {
                                        @Override
                                        public void onDateSet(DatePickerDialog dialog,
                                                              int year,
                                                              int monthOfYear,
                                                              int dayOfMonth) {
                                            // Each visible child implementing
                                            // IOnParamChangedListener receives the date, and this
                                            // fragment's own onParamChanged runs once per such
                                            // child to update the banner.
                                            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                                                if (fragment.isVisible()) {
                                                    if (fragment instanceof IOnParamChangedListener){
                                                        // monthOfYear is zero-based, so 6 is stored as month
                                                        // 7.
                                                        if (defaultMonth != (monthOfYear + 1)) {
                                                            defaultMonth = monthOfYear + 1;
                                                        }
                                                        // Parts are not zero-padded: monthOfYear 6 and
                                                        // dayOfMonth 5 give year + "-7-5".
                                                        String dateParam = year + BOLINE + (monthOfYear + 1) + BOLINE + dayOfMonth;
                                                        ((IOnParamChangedListener) fragment).onParamChanged(dateParam);
                                                        onParamChanged(dateParam);
                                                    }
                                                }
                                            }
                                        }
                                    },
                                    calendar.get(Calendar.YEAR),
                                    calendar.get(Calendar.MONTH),
                                    calendar.get(Calendar.DATE),
                                    false
                            )

                                    .initMainLayout(R.layout.date_picker_dialog)
                                    .initAnimator(R.id.animator)

                                    .initYearItemView(R.layout.date_picker_year_label_text_view)
                                    .initYearTextView(R.id.date_picker_year)

                                    .initMonthTextView(R.id.date_picker_month)

                                    .initDayTextView(R.id.date_picker_day)
                                    .initDayOfWeekTextView(R.id.date_picker_header);

                    // Picking a day closes the dialog at once, with no vibration.
                    datePickerDialog.setCloseOnSingleTapDay(true);
                    datePickerDialog.setVibrate(false);
                    datePickerDialog.setSuffixweek(1);
                    int year = calendar.get(Calendar.YEAR);
                    // Only years from one before to one after the current year can be chosen.
                    datePickerDialog.setYearRange(year - 1, year+1);
                }

                // Shown through the child fragment manager under TAG, so the dialog is tied to
                // this fragment.
                datePickerDialog.show(getChildFragmentManager(), TAG);
            }
        }, "7月");
        vu.getmBannerImpl().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();//退出排课界面
            }
        },"返回");

        vu.getmBannerImpl().setFuncBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (Fragment fragment:getChildFragmentManager().getFragments()){
                    // Null entries in the child list are skipped; only visible ITodayClick
                    // children react.
                    if (fragment!=null&&fragment.isVisible()&&fragment instanceof ITodayClick){
                        ((ITodayClick)fragment).todayClick();
                    }
                }
            }
        },R.string.today);
        vu.setTv_searchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search screen is hosted in EmptyActivity by class name and gets the current
                // type, date and priority; its answer returns under ASK_FOR_SEARCH_KEY.
                Intent intent = new Intent(getActivity(),EmptyActivity.class);
                intent.putExtra("cls",CourseSearchFragment.class.getName());
                intent.putExtra("coursetype",type);
                intent.putExtra("coursedate",date);
                intent.putExtra("coursesatus",priorityType);
                startActivityForResult(intent,ASK_FOR_SEARCH_KEY);
            }
        },priorityType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results from the search screen refresh the children.
        if (requestCode==ASK_FOR_SEARCH_KEY&&resultCode==Activity.RESULT_OK){
            //搜索结果回调数据刷新当前界面
            Course course = null;
            MiniClassCourse miniClassCourse = null;
            // The result is parsed according to type; the object of the other type stays null when
            // passed on.
            if (type==CourseType.ONTOONE){
                course = data.getParcelableExtra("result_key");
            }else if (type==CourseType.MINICLASS){
                miniClassCourse = data.getParcelableExtra("result_key");
            }
            for (Fragment fragment:getChildFragmentManager().getFragments()){
                if (fragment!=null&&fragment.isVisible()&&fragment instanceof ISeachCallBack){
                    ((ISeachCallBack)fragment).loadSearchData(course,miniClassCourse);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume adds the child fragment; the guard in firstLoad makes later calls
        // do nothing.
        firstLoad(false);
    }

    @Override
    protected Class<CourseFragmentVu> getVuClass() {
        return CourseFragmentVu.class;
    }

    /**
     * When run is true the child is added but the guard stays unset, so a later call would add
     * another child.
     */
    private void firstLoad(boolean run) {
        if (isCommitFirst==false){
            fManager = getChildFragmentManager();
            // A single slot, holding the one schedule fragment for this screen.
            mFragments = new Fragment[1];
            if (getActivity().getIntent().hasExtra(COURSETYPE)){
                // One-to-one is the default when the intent has no course type.
                type = (CourseType) getActivity().getIntent().getSerializableExtra(COURSETYPE);
            }else {
                type = CourseType.ONTOONE;
            }
            if (type==CourseType.ONTOONE){
                mFragments[0] = OneToOneCourseScheduleFragment.newFragment(this);
            }else if (type==CourseType.MINICLASS){
                mFragments[0] = MiniClassCourseScheduleFragment.newFragment(this);
            }
            // The child fills the emptyContent container.
            fManager.beginTransaction().add(R.id.emptyContent,mFragments[0]).show(mFragments[0]).commit();
            if (run==false){
                isCommitFirst =true;

            }
        }
    }

    @Override
    public void onRunLoad(boolean run) {
        // Calls from the pager pass through the same once-only guard as onResume.
        if (run){
            firstLoad(false);
        }
    }

    @Override
    public void onParamChanged(String params) {
        date = params;
        String month = params.split("-")[1];
        String day = params.split("-")[2];
        // Strips zero padding: "07" becomes "7". Strings built by the picker have no padding, so
        // this only changes padded input.
        if (month.startsWith("0")){
            month = month.replace("0","");
        }
        if (day.startsWith("0")){
            day = day.replace("0","");
        }
        // The banner shows, for example, "7月5日" for the input "y-7-5".
        if (!month.equals(defaultMon)){
            vu.setTv_timer(month+"月"+day+"日");
        }

    }

    @Override
    public void onFragmentActivityResult(int requestCode, int resultCode, Intent intent) {
        // Activity results reaching this fragment are forwarded to visible children that handle
        // them.
        for (Fragment fragment:getChildFragmentManager().getFragments()){
            if (fragment!=null&&fragment.isVisible()&&fragment instanceof IFragmentOnActivityResult){
                ((IFragmentOnActivityResult)fragment).onFragmentActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    /**
     * Implemented by child schedule fragments to react to the banner's today button.
     */
    public interface ITodayClick {
        void todayClick();
    }
    /**
     * Receives the search result; only the argument that matches the current course type can be
     * non-null.
     */
    public interface ISeachCallBack {
        void loadSearchData(Course course, MiniClassCourse miniClassCourse);
    }
}
