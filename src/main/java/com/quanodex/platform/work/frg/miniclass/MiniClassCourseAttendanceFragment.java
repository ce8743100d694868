/*
 * Screen for taking or viewing the attendance of one mini class course. The course and a
 * check-only flag arrive as extras on the activity's intent. onActivityCreated builds the model
 * and a LoadingHandler that fetches the course's student list, and onLazyLoad starts that fetch.
 * When the list arrives, populateData hands it to the model and the view, and in edit mode it also
 * wires radio changes to the model and the confirm button. Model totals come back through
 * notifyDataChange, and confirm returns the changed records and the latest totals to the calling
 * activity as its result.
 */
package com.quanodex.platform.work.frg.miniclass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.prileria.android.utils.TaskUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.MiniClassCourse;
import com.quanodex.platform.work.entity.MiniClassStudentAttendent;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.LoadingHandler;
import com.quanodex.platform.work.vu.miniclass.MiniClassCourseAttendanceVu;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class MiniClassCourseAttendanceFragment extends LazyLoadingFragment<MiniClassCourseAttendanceVu> implements MiniClassAttendanceModel.DataCallBack{

    /**
     * Result extra keys read by the calling activity: the changed attendance parameters and the
     * totals.
     */
    public static final String ATTENDANCE_RESULT = "attendance_result";
    public static final String NUM_RESULT = "num_result";
    /**
     * Intent extra keys for the course and the check-only flag.
     */
    public static final String MINICLASSCOURSEATTENDANCE = "attendance";

    public static final String MINICLASSCOURSECHECK = "miniclasscoursecheck";

    public MiniClassCourse course;

    private MiniClassAttendanceModel model;
    private NumEntity numEntity;

    private boolean isOnlyCheck;

    private LoadingHandler<List<MiniClassStudentAttendent>> handler;

    /**
     * Passes the record stored as the group's tag and the new button id to the model, which
     * updates its totals.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i)
        {
            model.notifyStasticsChanded((MiniClassStudentAttendent)radioGroup.getTag(),i);
        }
    };

    /**
     * 确认到校
     */
    private View.OnClickListener ComfrimClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Intent intent = new Intent();
            // getAttendanceparams always builds an ArrayList, so the cast succeeds and picks the
            // putExtra overload that takes a Serializable.
            intent.putExtra(ATTENDANCE_RESULT,  ArrayList.class.cast(model.getAttendanceparams()));
            // Holds the totals after the last change, or the course's stored totals if nothing was
            // changed.
            intent.putExtra(NUM_RESULT, numEntity);
            getActivity().setResult(Activity.RESULT_OK,intent);
            getActivity().finish();
        }

    };

    @Override
    protected Class getVuClass() {
        return MiniClassCourseAttendanceVu.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if(intent!=null){
            if(intent.hasExtra(MINICLASSCOURSEATTENDANCE)){
                course =(MiniClassCourse) intent.getParcelableExtra(MINICLASSCOURSEATTENDANCE);
            }
            if(intent.hasExtra(MINICLASSCOURSECHECK)){
                // A missing flag leaves isOnlyCheck false, so the screen is editable by default.
                isOnlyCheck = intent.getBooleanExtra(MINICLASSCOURSECHECK,false);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.getIBannerOnePageImpl().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();

            }
        });
        vu.getIBannerOnePageImpl().setTitleLable(R.string.mini_class_attendance);

        // The model is created here, before the handler, because the response listener calls
        // model.setData.
        model = new MiniClassAttendanceModel();
        model.setCallBack(this);

        handler =       new LoadingHandler.Builder<List<MiniClassStudentAttendent>>()
                .setIProgressListener(iProgressViewAware)
                .setListview(vu.lv)
                .setOnRefreshListener(onResponse)
                .setIRetrofitCallServer(new IRetrofitCallServer<List<MiniClassStudentAttendent>>() {
                    @Override
                    public Observable<List<MiniClassStudentAttendent>> onCallServer() {
                         // The request needs the course taken from the intent, and it uses the
                         // current user's token.
                         return ManagerApi.getIns().getMiniClassAttendanceList(AppHelper.getIUser().getToken(),course.getMiniClassCourseId(),0,999);
                    }
                })
                .build(MiniClassCourseAttendanceFragment.this);
    }

    @Override
    protected boolean onLazyLoad() {
        // The list is loaded when the lazy-load hook fires, not when the view is created.
        handler.loadData();
        return super.onLazyLoad();
    }

    private LoadingHandler.OnRefreshistener<List<MiniClassStudentAttendent>> onResponse = new LoadingHandler.OnRefreshistener<List<MiniClassStudentAttendent>>()
    {
        @Override
        public void onRefreshComplete(List<MiniClassStudentAttendent> studentAttendent)
        {
            populateData(studentAttendent);
        }

        @Override
        public void onLoadComplete(List<MiniClassStudentAttendent> o) {

        }
    };


    /**
     * setData resets the model's totals and changed records, so a reload discards any changes not
     * yet sent.
     */
    private void populateData(List<MiniClassStudentAttendent> list) {

        model.setData(list);

        vu.initsdxsNum();

        if(course!=null){
            vu.setSdxs(course);
            // The initial totals come from the course's stored counts, not from the model's counts
            // of the loaded list.
            numEntity = new NumEntity(course.getCompleteClassPeopleNum(),course.getLateClassPeopleNum(),course.getLeaveClassPeopleNum(),course.getAbsentClassPeopleNum());
        }

        vu.setData(model,isOnlyCheck);

        // In check-only mode no listener or confirm action is attached, so the model never
        // changes.
        if(!isOnlyCheck){
            vu.adapter.setCheckedChangeListener(checkedChangeListener);
            vu.setBtn_infoClickListener(ComfrimClickListener);
        }
    }

    @Override
    public void onDestroy() {
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }

    @Override
    public void notifyDataChange(int completeNum, int lateNum, int leaveNum, int absentNum) {
        vu.setSdxs(completeNum,lateNum,leaveNum,absentNum);
        numEntity = new NumEntity(completeNum,lateNum,leaveNum,absentNum);
    }

}
