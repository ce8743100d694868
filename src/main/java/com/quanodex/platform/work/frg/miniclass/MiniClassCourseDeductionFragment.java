/*
 * Shows the students of one mini-class course session, lets the user set each student's attendance
 * status and select students, then submits a charge for them or rolls earlier charges back.
 * onCreate reads the course and a check-only flag from the launching Intent. onActivityCreated
 * builds the model and a LoadingHandler that fetches the attendance list, and the first lazy load
 * starts that fetch. populateData hands each result to the model and the view. The charge and the
 * rollback share one observer, which on success sets deductedOk and reloads; that flag switches
 * populateData to its refresh branch and makes the back action return RESULT_OK.
 */
package com.quanodex.platform.work.frg.miniclass;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.TaskUtils;
import com.prileria.android.utils.ToastUtils;
import com.quanodex.ecdemo.common.dialog.ECAlertDialog;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.entity.MiniClassCourse;
import com.quanodex.platform.work.entity.MiniClassStudentAttendent;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.LoadingHandler;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.vu.miniclass.MiniClassCourseDeductionVu;
import com.quanodex.platform.work.widget.SelectClassStatusPop;

import java.util.List;

import rx.Observable;

/**
 * 迷你课程扣费
 */

public class MiniClassCourseDeductionFragment extends LazyLoadingFragment<MiniClassCourseDeductionVu>
        implements SelectClassStatusPop.OnSelectCallBack, MiniClassDeductionModel.DataCallBack, EmptyActivity.IFragmentOnKeyDownHandler {


    public static final String MINICLASSCOURSEDEDUCTION = "miniclasscoursededuction";
    /**
     * Extra key for the boolean flag; when true, populateData wires no charge, cancel, select-all
     * or row listeners, so the list cannot be edited.
     */
    public static final String MINICLASSCOURSECHECK = "miniclasscoursecheck";
    //接收参数
    public MiniClassCourse course;


    private boolean isOnlyCheck;//传false 或者不传，可以扣费

    /**
     * Holds the attendance records and selection state; it is created in onActivityCreated, before
     * any load can start, so every listener below can assume it exists.
     */
    public MiniClassDeductionModel model;

    /**
     * Built in onActivityCreated and released in onDestroy.
     */
    private LoadingHandler<List<MiniClassStudentAttendent>> handler;

    @Override
    protected Class<MiniClassCourseDeductionVu> getVuClass() {
        return MiniClassCourseDeductionVu.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // course stays null if the extra is absent; populateData checks for that before filling
        // the header.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            if (intent.hasExtra(MINICLASSCOURSEDEDUCTION)) {
                course = intent.getParcelableExtra(MINICLASSCOURSEDEDUCTION);
            }
            if (intent.hasExtra(MINICLASSCOURSECHECK)) {
                isOnlyCheck = intent.getBooleanExtra(MINICLASSCOURSECHECK, false);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.getIBannerOnePageImpl().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPress();
            }
        });
        vu.getIBannerOnePageImpl().setTitleLable(R.string.mini_class_deduction);
        // The model gets its callback before any data arrives, so the first setData can already
        // report counts back through the DataCallBack methods.
        model = new MiniClassDeductionModel();
        model.setCallBack(this);
        handler = new LoadingHandler.Builder<List<MiniClassStudentAttendent>>()
                .setIProgressListener(iProgressViewAware)
                .setListview(vu.lv)
                .setOnRefreshListener(onResponse)
                .setIRetrofitCallServer(new IRetrofitCallServer<List<MiniClassStudentAttendent>>() {
                    // This runs on each load, so the token and course id are read when the request
                    // is made, not when the handler is built.
                    @Override
                    public Observable<List<MiniClassStudentAttendent>> onCallServer() {
                        return ManagerApi.getIns().getMiniClassAttendanceList(
                                AppHelper.getIUser().getToken(),
                                course.getMiniClassCourseId(),
                                0,
                                999);
                    }
                })
                .build(this);

    }

    @Override
    protected boolean onLazyLoad() {
        // The first lazy load fills the list; later reloads go through loadData2 from the
        // deduction observer.
        handler.loadData();
        return super.onLazyLoad();
    }

    /**
     * Only onRefreshComplete forwards data, so populateData runs only for results delivered as a
     * refresh.
     */
    LoadingHandler.OnRefreshistener<List<MiniClassStudentAttendent>> onResponse = new LoadingHandler.OnRefreshistener<List<MiniClassStudentAttendent>>() {
        @Override
        public void onRefreshComplete(List<MiniClassStudentAttendent> data) {
            populateData(data);

        }

        @Override
        public void onLoadComplete(List<MiniClassStudentAttendent> data) {
        }
    };

    /**
     * With deductedOk still false it fully sets up the counters and rows; after a successful
     * submit it only refreshes the adapter and sets the charged counter to the size of the
     * pre-deduction list. For example, after 3 students are charged the counter shows 3 and the
     * cancel button becomes visible. The listeners are wired again on every call.
     */
    private void populateData(List<MiniClassStudentAttendent> data) {
        model.setData(data);
        if (!deductedOk) {
            vu.initsdxsNum();
            vu.initStuAttendance(model, isOnlyCheck);
            if (course != null) {
                vu.setSdxs(course);
            }
        } else {//刷新数据
            vu.adapter.notifyDataSetChanged();
            if (course != null) {
                vu.setSdxs(course);
            }
            ((MiniClassCourseDeductionVu) vu).chargedNum.setText(String.valueOf(model.getPreDeductionList().size()));
            ((MiniClassCourseDeductionVu) vu).chargedNum.setTitle(R.string.kou);
        }

        if (!isOnlyCheck) {
            vu.setDeductionBtnClickListener(deductionListener);
            if (model.getPreDeductionList().size() > 0) {
                vu.setCancelBtnClickListener(cancelDeductionListener, View.VISIBLE);
            } else {
                vu.setCancelBtnClickListener(cancelDeductionListener, View.GONE);
            }
            vu.setChooseAllListener(chooseAllListener);
            vu.adapter.setSelectStatusListener(popupListener);
            vu.adapter.setCheckedChangeListener(checkedChangeListener);
        }

    }


    @Override
    public void onDestroy() {
        // Both are released here so that no load or submit result reaches a destroyed view.
        TaskUtils.onDestroy(handler);
        TaskUtils.onDestroy(observerDeduction);
        super.onDestroy();
    }


    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // When students are already selected, the select-all box is unchecked with its
            // listener detached. Otherwise setCancelChooseAll would call deductedAll(false) and
            // clear the selection. The listener is then attached again.
            if (model.getCurDeductedList().size() > 0) {
                vu.setChooseAllListener(null);
                vu.setCancelChooseAll();
                vu.setChooseAllListener(chooseAllListener);
            }
            // Each checkbox's tag carries the attendance record of its row.
            model.notifyDeductionChanded((MiniClassStudentAttendent) buttonView.getTag(), isChecked);
        }
    };

    private SelectClassStatusPop pop;
    private View.OnClickListener popupListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The popup is created on first use and reused afterwards; the adapter also listens to
            // it.
            if (pop == null) {
                pop = new SelectClassStatusPop(getContext());
                pop.setCallBack(MiniClassCourseDeductionFragment.this);
                pop.setOnPopListener(vu.adapter);
            }
            vu.adapter.setSelectedStatusView(view);
            // The row view's tag holds the adapter position, which comes back in onSelected to
            // find the record.
            pop.setPosition((Integer) view.getTag());
            pop.showAsDropDown(view);

        }
    };

    @Override
    public void onSelected(String status, int position) {
        pop.dismiss();
        // Only the chosen row's record is updated in the model; the whole list is then redrawn.
        model.notifyAttendanceChanded(vu.adapter.getItem(position), status);
        vu.adapter.notifyDataSetChanged();
    }


    //接收结果
    public static final String DEDUCTION_RESULT = "deduction_result";

    //扣费
    private DialogInterface.OnClickListener doDeductionListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();

            // This overload returns the parameter list sent to the server; the no-argument form
            // used in deductionListener returns a boolean instead.
            final List studentAttendanceParams = model.getDeductionparams(true);
            NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), observerDeduction,
                    new IRetrofitCallServer<EduCommResponse>() {
                        @Override
                        public Observable<EduCommResponse> onCallServer() {
                            //提交考勤记录.提交完成以后扣费
                            return ManagerApi.getIns().submitminiClassAttendance(
                                    AppHelper.getIUser().getToken(),
                                    course.getMiniClassCourseId(),
                                    model.getJasonString(studentAttendanceParams),
                                    "charge");
                        }
                    });
        }
    };

    /**
     * Serves both the charge submit and the rollback, so each success shows the same toast and
     * reloads the list. If the activity or fragment is already gone, it stops before touching the
     * UI.
     */
    ObserverImplFlower<EduCommResponse> observerDeduction = new ObserverImplFlower<EduCommResponse>() {
        @Override
        public void onNext(EduCommResponse response) {
            super.onNext(response);
            if (LifeUtils.isDead(getActivity(), MiniClassCourseDeductionFragment.this)) {
                return;
            }
            ToastUtils.show(getContext(), "操作成功");
            // Set before the reload so that the next populateData takes the refresh branch.
            deductedOk = true;
            handler.loadData2();
        }
    };


    //提交扣费状态
    private View.OnClickListener deductionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing is sent when no student is selected.
            if (model.getCurDeductedList().isEmpty()) {
                Toast.makeText(getContext(), "未选择需要扣费的学生!", Toast.LENGTH_SHORT).show();
                return;
            }
            String msg = "是否确认扣费?";
            // A false result switches the confirmation text to a warning that students without
            // attendance will be marked as attended when charged.
            if (!model.getDeductionparams()) {
                msg = "扣费学生中有未考勤学生,扣费会直接标示为上课,请确认!";
            }
            ECAlertDialog.buildAlert(getContext(), msg, doDeductionListener).show();
        }
    };

    //扣费结果
    private boolean deductedOk;

    //取消扣费
    DialogInterface.OnClickListener doCancelDeductionListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The ids are taken when the dialog is confirmed, so selection changes made while it
            // was open are included.
            final String studentIds = model.getCancelDeductionparams();
            NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), observerDeduction,
                    new IRetrofitCallServer<EduCommResponse>() {
                        @Override
                        public Observable<EduCommResponse> onCallServer() {
                            return ManagerApi.getIns().rollBackMiniClassFeeBatch(
                                    AppHelper.getIUser().getToken(),
                                    course.getMiniClassCourseId(),
                                    studentIds);
                        }
                    });
        }
    };

    //取消扣费按钮
    private View.OnClickListener cancelDeductionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only rows selected for rollback count; with none selected, no dialog opens.
            if (model.getCancelDeductedList().isEmpty()) {
                Toast.makeText(getContext(), "未选择需要取消扣费的学生!", Toast.LENGTH_SHORT).show();
                return;
            }
            ECAlertDialog.buildAlert(getContext(), "取消扣费后学生会回到已考勤未扣费状态,请确认!", doCancelDeductionListener).show();
        }
    };
    //全选
    private CompoundButton.OnCheckedChangeListener chooseAllListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The model applies select or deselect to the whole list.
            model.deductedAll(isChecked);
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key it runs the same exit path as the banner's back button; it returns
        // false in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPress();
        }
        return false;
    }

    private void backPress() {
        // The caller receives RESULT_OK only if at least one charge or rollback succeeded during
        // this visit; otherwise no result is set before finishing.
        if (deductedOk) {
            getActivity().setResult(Activity.RESULT_OK);
        }
        getActivity().finish();
    }

    @Override
    public void notifyAttendanceChange(int count, int notJobNum, int jobNum, int cutNum) {
        vu.setSdxs(count, notJobNum, jobNum, cutNum);
    }

    @Override
    public void notifyDeductionChange(int deductedNum) {
        // Redraws the rows before updating the count of selected students.
        vu.adapter.notifyDataSetChanged();
        vu.setDeductedNum(deductedNum);
    }
}
