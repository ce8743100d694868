/*
 * Shows one student's one-on-one course consumption for a single month and lets the user step
 * between months. The student id must arrive in the activity intent under `KEY_STUDENT_ID`.
 * `FirstDate` is the month cursor: the previous and next buttons shift it by one month, relabel
 * both buttons and call `loadData` again. Each call discards the earlier observer and requests
 * that month's records from `ManagerApi`. The number of arguments passed to `loadData` decides how
 * the response updates the view: three arguments on the first load, four on month navigation.
 */
package com.quanodex.platform.work.frg.studentmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.ClassComsume;
import com.quanodex.platform.work.inter.ILoadData;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.vu.studentmanger.StudentOne2OneClassConsumeFragmentVu;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.time.DateUtils;

import rx.Observable;

/**
 * 一对一课消统计.
 */
public class StudentOne2OneClassConsumeFragment extends BaseBannerOnePagePresenterFragment<StudentOne2OneClassConsumeFragmentVu> {
    public static final String KEY_STUDENT_ID = "Key_Student_Id";
    /**
     * Student whose consumption is queried; it is set only in `onCreate`.
     */
    private String mStudentId;
    public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
    /**
     * `SDFSHOW` gives the month title passed to `vu.setData`, `YM` the month label, and `MM` the
     * month text on the previous and next buttons.
     */
    public static final SimpleDateFormat SDFSHOW = new SimpleDateFormat("yyyy年MM月");
    public static final SimpleDateFormat YM = new SimpleDateFormat("yyyy.MM");
    public static final SimpleDateFormat MM = new SimpleDateFormat("MM月");
    /**
     * The month cursor, starting at the current date in `onActivityCreated`; it must be set before
     * either month button is used.
     */
    private Date FirstDate;
    /**
     * Month parameter sent to the server, derived from `FirstDate` with `convertYYMM`.
     */
    private String upDate;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (null != intent) {
            if (intent.hasExtra(KEY_STUDENT_ID)) {
                mStudentId = intent.getStringExtra(KEY_STUDENT_ID);
            } else {
                // A missing id makes `Validate.isTrue(false, ...)` throw
                // `IllegalArgumentException`, which stops the fragment from being created.
                Validate.isTrue(false, "mStudentId is null", "");
            }
        }

    }

    /**
     * Moves the cursor forward one month, then reloads with four arguments so the month label is
     * refreshed when data arrives. The buttons then show the months just before and after the new
     * cursor.
     */
    private View.OnClickListener nextMonthClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FirstDate = DateUtils.addMonths(FirstDate, 1);
            upDate = com.prileria.android.utils.DateUtils.convertYYMM(FirstDate);
            loadData.loadData(upDate,SDFSHOW.format(FirstDate),Boolean.valueOf(true),YM.format(FirstDate));
            vu.getClassConsumeTopImpl().setPreBtnText(MM.format(DateUtils.addMonths(FirstDate,-1)));
            vu.getClassConsumeTopImpl().setNextBtnText(MM.format(DateUtils.addMonths(FirstDate,1)));
        }
    };
    /**
     * Mirrors `nextMonthClick` but moves the cursor back one month.
     */
    private View.OnClickListener preMonthClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FirstDate = DateUtils.addMonths(FirstDate, -1);
            upDate = com.prileria.android.utils.DateUtils.convertYYMM(FirstDate);
            loadData.loadData(upDate,SDFSHOW.format(FirstDate), Boolean.valueOf(true), YM.format(FirstDate));
            vu.getClassConsumeTopImpl().setPreBtnText(MM.format(DateUtils.addMonths(FirstDate, -1)));
            vu.getClassConsumeTopImpl().setNextBtnText(MM.format(DateUtils.addMonths(FirstDate, 1)));
        }
    };

    /**
     * Arguments are positional: [0] is the server month, [1] the title for `setData`, and, with
     * four arguments, [2] a flag and [3] the month label. With three arguments, [2] is the label
     * and goes unused here.
     */
    private ILoadData.ILoadDataImpl2<List<ClassComsume>> loadData = new ILoadData.ILoadDataImpl2<List<ClassComsume>>() {
        ObserverImplFlower<List<ClassComsume>> observerImplFlower;
        @Override
        public void loadData(final Object... objects) {
            // The previous request's observer is torn down through its `onDestroy` before a new
            // one replaces it.
            if(observerImplFlower!=null){
                observerImplFlower.onDestroy();
            }
            observerImplFlower = new ObserverImplFlower<List<ClassComsume>>(){
                @Override
                public void onNext(List<ClassComsume> classComsumes) {
                    super.onNext(classComsumes);
                    if(LifeUtils.isDead(getActivity(),StudentOne2OneClassConsumeFragment.this)){
                        return;//当前Activity已经销毁
                    }
                    vu.setData((String) objects[1], classComsumes);
                    // A four-argument call (month navigation) updates the month label from [3],
                    // while a three-argument call (first load) ends the loading state. Neither
                    // path does both.
                    if(objects.length==4){
                        vu.getClassConsumeTopImpl().setMonth( String.valueOf(objects[3]));
                    }
                    if(objects.length==3){
                        vu.loadingFinished();
                    }
                }
            };
            NetWorkRequestDelegate.getInstance().excuteRequest(
                    getContext(),
                    observerImplFlower,
                    new IRetrofitCallServer<List<ClassComsume>>() {
                        @Override
                        public Observable<List<ClassComsume>> onCallServer() {
                            // The request is limited to `"ONE_ON_ONE_COURSE"` records for this
                            // student, using objects[0] as the month.
                            return ManagerApi.getIns().getCourseConsumeByStudentIdAndMonth(
                                    AppHelper.getIUser().getToken(),
                                    mStudentId,
                                    "ONE_ON_ONE_COURSE",
                                    (String) objects[0]
                            );
                        }
                    }
            );
        }

        @Override
        public void onDestroy() {
            // Tears down the current request's observer before the base cleanup.
            TaskUtils.onDestroy(observerImplFlower);
            super.onDestroy();
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FirstDate = new Date();
        upDate = com.prileria.android.utils.DateUtils.convertYYMM(FirstDate);
        // The first month label is set directly, because the three-argument load below does not
        // set it.
        vu.getClassConsumeTopImpl().setMonth(YM.format(FirstDate));
        vu.getClassConsumeTopImpl().setPreBtnText(MM.format(DateUtils.addMonths(FirstDate,-1)));
        vu.getClassConsumeTopImpl().setNextBtnText(MM.format(DateUtils.addMonths(FirstDate,1)));
        loadData.loadData(upDate,SDFSHOW.format(FirstDate),YM.format(FirstDate));
        vu.getClassConsumeTopImpl().setNextBtnOnClickListner(nextMonthClick);
        vu.getClassConsumeTopImpl().setPreBtnOnClickListner(preMonthClick);
        vu.getBannerimpl().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.getBannerimpl().setTitleLable("一对一课消统计");
        // The function button starts `EmptyActivity` with this fragment's class name under
        // `"cls"`.
        vu.getBannerimpl().setFuncBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", StudentOne2OneClassConsumeFragment.class.getName());
                startActivity(intent);
            }
        });

    }

    @Override
    protected Class<StudentOne2OneClassConsumeFragmentVu> getVuClass() {
        return StudentOne2OneClassConsumeFragmentVu.class;
    }
    @Override
    public void onDestroy() {
        // Destroying `loadData` also tears down its in-flight observer.
        TaskUtils.onDestroy(loadData);
        super.onDestroy();
    }
}
