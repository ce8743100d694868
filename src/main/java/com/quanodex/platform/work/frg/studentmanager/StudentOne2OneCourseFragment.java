/*
 * Shows one student's one-to-one courses for a chosen day, with a calendar child fragment above a
 * course list. onCreate reads the student ID and name from the hosting activity's intent.
 * onActivityCreated then loads today's courses, installs the calendar and wires the banner and the
 * list. Choosing a calendar day retitles the banner with the student name and month, then reloads
 * through loadData, which keeps one LoadingHandler and the shared dateTime field that its server
 * call reads. The banner's function button opens the class-consumption screen, and tapping a row
 * opens that course's detail screen.
 */
package com.quanodex.platform.work.frg.studentmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.utils.DateUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.CourseDetails;
import com.quanodex.platform.work.frg.one2one.OneToOneCourseDetailFragment;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.DateUtil;
import com.quanodex.platform.work.utils.LoadingHandler;
import com.quanodex.platform.work.vu.studentmanger.CalenarGridViewFragmentVu;
import com.quanodex.platform.work.vu.studentmanger.StudentOne2OneCourseFragmentVu;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.Validate;

import rx.Observable;

public class StudentOne2OneCourseFragment extends BaseBannerOnePagePresenterFragment<StudentOne2OneCourseFragmentVu> {
    /**
     * Intent extra this screen requires; the function button passes it on to the class-consumption
     * screen.
     */
    public static final String KEY_STUDENT_ID = "Key_Student_Id";
    public static final String KEY_STUDENT_NAME = "Key_Student_Name";
    private String mStudentId;
    private String mStudentName;

    private CalenarGridViewFragment calenarGridViewFragment;
    /**
     * Last requested day. The server call reads this field at request time rather than capturing a
     * value, so each loadData call with a new day reaches the reused handler.
     */
    private String dateTime;
    /**
     * Created on the first loadData call and reused after that.
     */
    private LoadingHandler<List<CourseDetails>> handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getActivity().getIntent();
        if (intent != null) {
            // When the extra is missing, Validate.isTrue(false, ...) throws
            // IllegalArgumentException, so the screen cannot start without a student ID. The name
            // is optional and stays null when absent. A null intent skips both checks.
            if (intent.hasExtra(KEY_STUDENT_ID)) {
                mStudentId = intent.getStringExtra(KEY_STUDENT_ID);
            } else {
                Validate.isTrue(false, "mStudentId is null", "");
            }
            if (intent.hasExtra(KEY_STUDENT_NAME)) {
                mStudentName = intent.getStringExtra(KEY_STUDENT_NAME);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The same Date drives both the first load and the initial banner title, so they describe
        // the same day.
        Date date = new Date();
        loadData(DateUtil.convertDateToString(date));
        // The calendar reports each picked day and its pager height back through this listener.
        calenarGridViewFragment = CalenarGridViewFragment.newFragment(new CalenarGridViewFragmentVu.IChooseDateListener() {
            @Override
            public void onChooseDate(String yearMonthDay) {
                final StringBuffer stringBuffer = new StringBuffer();
                // The month is read from characters 5–6 of the day string, and months below 10
                // keep only the second digit, so "03" shows as 3 while "11" stays 11. The title is
                // the student name, a space, the month and the fixed course suffix.
                if (Integer.valueOf(yearMonthDay.substring(5,7)) > 9) {
                    stringBuffer.append(mStudentName);
                    stringBuffer.append(" ");
                    stringBuffer.append(yearMonthDay.substring(5,7));
                    stringBuffer.append("月课程");
                } else {
                    stringBuffer.append(mStudentName);
                    stringBuffer.append(" ");
                    stringBuffer.append(yearMonthDay.substring(6,7));
                    stringBuffer.append("月课程");
                }
                // The banner update goes through runOnUiThread so it runs on the UI thread
                // whichever thread calls onChooseDate. The list reload below does not wait for it.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    vu.getBannerimpl().setTitleLable(stringBuffer.toString());
                    }
                });
                loadData(yearMonthDay);
            }

            @Override
            public void onViewPagerHeight(int height) {
                // A zero height is ignored and the container keeps its current size. Otherwise the
                // calendar's container is resized to the full screen width and the reported
                // height, and the list below follows it.
                if (height == 0) return;
                final LinearLayout viewById = (LinearLayout) getActivity().findViewById(R.id.emptyContent_calendar);
                final ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(JoyeEnvironment.Instance.getScreenWidth(), height);
                viewById.setLayoutParams(layoutParams);
                viewById.invalidate();
            }
        });
        // replace keeps at most one calendar fragment in the container.
        getChildFragmentManager().beginTransaction().replace(R.id.emptyContent_calendar, calenarGridViewFragment)
        .commit();

        vu.getBannerimpl().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        StringBuffer stringBuffer = new StringBuffer();
        // The initial title applies the same month rule as onChooseDate, using today's date.
        String yearMonthDay = DateUtils.convertYYMMDD(date);

        if (Integer.valueOf(yearMonthDay.substring(5,7)) > 9) {
            stringBuffer.append(mStudentName);
            stringBuffer.append(" ");
            stringBuffer.append(yearMonthDay.substring(5,7));
            stringBuffer.append("月课程");
        } else {
            stringBuffer.append(mStudentName);
            stringBuffer.append(" ");
            stringBuffer.append(yearMonthDay.substring(6,7));
            stringBuffer.append("月课程");
        }
        vu.getBannerimpl().setTitleLable(stringBuffer.toString());

        vu.getBannerimpl().setFuncBtnClickListener(new View.OnClickListener() {
                                                                 @Override
                                                                 public void onClick(View v) {
                                                                     // EmptyActivity hosts the fragment class named in
                                                                     // the "cls" extra. Here that is the
                                                                     // class-consumption screen, given the same student
                                                                     // ID.
                                                                     Intent intent = new Intent(getActivity(), EmptyActivity.class);
                                                                     intent.putExtra("cls", StudentOne2OneClassConsumeFragment.class.getName());
                                                                     intent.putExtra(StudentOne2OneCourseFragment.KEY_STUDENT_ID, mStudentId);
                                                                     startActivity(intent);
                                                                 }
                                                             }
        );

        vu.setListViewOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                           @Override
                                                           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                               Intent intent = new Intent(getActivity(), EmptyActivity.class);
                                                               intent.putExtra("cls", OneToOneCourseDetailFragment.class.getName());
                                                               // The row data is indexed at the tapped position
                                                               // minus one, so list position 1 opens the first
                                                               // course.
                                                               intent.putExtra(OneToOneCourseDetailFragment.EXTRA_COURSE_ID_KEY, vu.getRowsData().get(position - 1).getCourseId());
                                                               startActivity(intent);
                                                           }
                                                       }
        );
    }

    /**
     * A refresh replaces the list contents with the result. onLoadComplete does nothing, so only
     * refresh results reach the view.
     */
    private LoadingHandler.OnRefreshistener<List<CourseDetails>> listResponse = new LoadingHandler.OnRefreshistener<List<CourseDetails>>() {
        @Override
        public void onRefreshComplete(List<CourseDetails> result) {
            vu.setData(result);
        }

        @Override
        public void onLoadComplete(List<CourseDetails> result) {

        }

    };

    /**
     * Stores the day first, then builds the handler only on the first call, with the list view as
     * both the progress target and the list. Later calls just trigger loadData on the existing
     * handler.
     */
    private void loadData(String dateTime) {
        this.dateTime = dateTime;
        if (handler == null) {
            handler = new LoadingHandler.Builder<List<CourseDetails>>()
                    .setIProgressTaget(vu.mListView)
                    .setListview(vu.mListView)
                    .setOnRefreshListener(listResponse)
                    .setIRetrofitCallServer(new IRetrofitCallServer<List<CourseDetails>>() {
                        @Override
                        public Observable<List<CourseDetails>> onCallServer() {
                            // Sends the token, the stored day as both the start and the end of the
                            // range, and the student ID.
                            return ManagerApi.getIns().getCourseListByStudent(AppHelper.getIUser().getToken(), StudentOne2OneCourseFragment.this.dateTime, StudentOne2OneCourseFragment.this.dateTime, mStudentId);
                        }
                    }).build(this);
        }
        handler.loadData();
    }



    @Override
    protected Class<StudentOne2OneCourseFragmentVu> getVuClass() {
        return StudentOne2OneCourseFragmentVu.class;
    }

    @Override
    public void onDestroy() {
        // Releases the handler before the superclass tears down the fragment.
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }
}
