/*
 * Collects one exam score entry for a student and posts it to the server as a single form map.
 * onCreate seeds saveScroeParams with the student and grade ids from the hosting activity's
 * intent. The subject and type dialogs, the date picker and the analysis screen's result each add
 * one key as the user picks a value. The save button copies the four typed numbers in and calls
 * saveResultImpl.commit(); a successful response finishes the activity with RESULT_OK. onDestroy
 * stops the pending request and its observer, then the two dialogs.
 */
package com.quanodex.platform.work.frg.studentmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prileria.android.utils.DateFormatUtils;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.frg.VoiceRecordFragment;
import com.quanodex.platform.work.inter.ICommit;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.IOnParamChangedListener;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.utils.TaskUtils;
import com.quanodex.platform.work.vu.studentmanger.AddStudentTranscriptManagerFragmentVu;
import com.quanodex.platform.work.widget.PopWheelDatePickerYMDDelegate;
import com.quanodex.platform.work.widget.SelectTranscriptItemDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.Validate;

import rx.Observable;
import rx.Subscription;

/**
 * Description：添加学生成绩
 */
public class AddStudentTranscriptManagerFragment extends BaseBannerOnePagePresenterFragment<AddStudentTranscriptManagerFragmentVu> {

    @Override
    protected Class<AddStudentTranscriptManagerFragmentVu> getVuClass() {
        return AddStudentTranscriptManagerFragmentVu.class;
    }

    /**
     * Request code for the analysis-text screen; onActivityResult acts only on results with this
     * code and RESULT_OK.
     */
    protected static final int REQUESTCODE_RESULTANALYZE = 0x001000;

    /**
     * Parameter map sent as-is to saveStudentScore, so its keys are the field names the server
     * receives. It is created in onCreate, so no callback may touch it before then.
     */
    private Map<String, String> saveScroeParams;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ids come from the host activity's intent, not from fragment arguments.
        Intent intent = getActivity().getIntent();
        saveScroeParams = new HashMap<>();
        // A missing extra is fatal: Validate.isTrue(false, ...) always throws
        // IllegalArgumentException, so the screen never runs without both ids.
        if (intent.hasExtra("Key_Student_Id")) {
            saveScroeParams.put("studentId", intent.getStringExtra("Key_Student_Id"));
        } else {
            Validate.isTrue(false, "studentId is null");
        }
        if (intent.hasExtra("Key_Grade_Id")) {
            saveScroeParams.put("gradeId", intent.getStringExtra("Key_Grade_Id"));
        } else {
            Validate.isTrue(false, "grade is null");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Save runs only if vu.validateValue() passes. The typed values are copied in at save
        // time, so a second save overwrites them. Subject, type, time and remark are not checked
        // here; any the user never picked are simply absent from the map.
        vu.getBannerImpl().setFuncBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vu.validateValue()) {
                    saveScroeParams.put("classRanges", vu.classRanking.getValue());
                    saveScroeParams.put("fullScores", vu.total.getValue());
                    saveScroeParams.put("scores", vu.result.getValue());
                    saveScroeParams.put("gradeRanges", vu.gradeRanking.getValue());
                    saveResultImpl.commit();
                }
            }
        }, R.string.save);
        vu.getBannerImpl().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.setViewClick(new AddStudentTranscriptManagerFragmentVu.IAddStudentTranscriptListener() {
            @Override
            public void onSubjectItemClick() {
                // The dialog is built on first use and reused, so the same instance is shown on
                // every later tap. A confirmed choice goes to both the map and the view.
                if (subjectDialog == null) {
                    subjectDialog = new SelectTranscriptItemDialog(getActivity(), new SelectTranscriptItemDialog.ISelectDataListener() {
                        @Override
                        public void onSureBtnClickListener(String data) {
                            saveScroeParams.put("subjectName", data);
                            vu.setSubjectValue(data);
                        }
                    }, SelectTranscriptItemDialog.TranScript.Subject);
                }
                subjectDialog.show();
            }

            // These four rows need no handler because their values are read from the input fields
            // at save time.
            @Override
            public void onTotalItemClick() {

            }

            @Override
            public void onResultItemClick() {
            }

            @Override
            public void onGradeRankingItemClick() {

            }

            @Override
            public void onClassRankingItemClick() {

            }

            @Override
            public void onResultAnalyzeItemClick() {
                // Opens VoiceRecordFragment inside EmptyActivity, which is named by the "cls"
                // extra. The current remark is passed as the starting content, so an earlier
                // analysis can be edited rather than retyped.
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", VoiceRecordFragment.class.getName());
                intent.putExtra("key_title", "新建成绩分析");
                intent.putExtra("extra_tips_key", "写分析");
                intent.putExtra("extra_hint_key", "请输入成绩分析...");
                intent.putExtra("key_content", StringUtils.retIsNotBlank(saveScroeParams.get("remark")));
                startActivityForResult(intent, REQUESTCODE_RESULTANALYZE);

            }

            @Override
            public void onExaminationTypeClick() {
                if (typeDialog == null) {
                    typeDialog = new SelectTranscriptItemDialog(getActivity(), new SelectTranscriptItemDialog.ISelectDataListener() {
                        @Override
                        public void onSureBtnClickListener(String data) {
                            saveScroeParams.put("typeExamName", data);
                            vu.setExaminationTypeValue(data);
                        }
                    }, SelectTranscriptItemDialog.TranScript.Type);
                }
                typeDialog.show();


            }

            @Override
            public void onExaminationTimeClick() {
                // The picker is built once, with a year range fixed at first open: opened in year
                // Y it offers Y to Y+1, even if the screen stays open into the next year.
                if (dateDelegate == null) {
                    int year = Calendar.getInstance().get(Calendar.YEAR);
                    dateDelegate = new PopWheelDatePickerYMDDelegate(AddStudentTranscriptManagerFragment.this, year, year + 1, new IOnParamChangedListener<Long>() {
                        @Override
                        public void onParamChanged(Long data) {
                            // The map and the view get the same formatted date string.
                            saveScroeParams.put("time", DateFormatUtils.formatYYYYMMDD(new Date(data)));
                            vu.setExaminationTimeValue(DateFormatUtils.formatYYYYMMDD(new Date(data)));
                        }
                    }, getString(R.string.test_time));
                }
                dateDelegate.pop();
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancel or a result without the extra leaves the previous remark in place in both the
        // view and the map.
        if (requestCode == REQUESTCODE_RESULTANALYZE && resultCode == Activity.RESULT_OK) {
            if (data != null && data.hasExtra("extra_ret_content_key")) {
                vu.setResultAnalyzeValue(data.getStringExtra("extra_ret_content_key"));
                saveScroeParams.put("remark", data.getStringExtra("extra_ret_content_key"));

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private SelectTranscriptItemDialog typeDialog;
    private SelectTranscriptItemDialog subjectDialog;
    private PopWheelDatePickerYMDDelegate dateDelegate;

    /**
     * commit stops any earlier subscription before starting a new one, so after repeated taps on
     * save only the latest request is observed. The token and the map are read when onCallServer
     * runs, not when commit is called.
     */
    private ICommit.ICommitImpl2<EduCommResponse> saveResultImpl = new ICommit.ICommitImpl2<EduCommResponse>() {
        private Subscription subscription;
        ObserverImplFlower<EduCommResponse> saveResponse = new ObserverImplFlower<EduCommResponse>() {

            @Override
            public void onNext(EduCommResponse response) {
                super.onNext(response);
                // The response can arrive after the activity or fragment is gone; this check stops
                // getActivity() from being used then.
                if (LifeUtils.isDead(getActivity(), AddStudentTranscriptManagerFragment.this)) {
                    return;
                }
                // A response that is not a success leaves the screen open with its values intact.
                if (response.isSuccess()) {
                    Intent intent = new Intent();
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        };

        @Override
        public void commit() {
            TaskUtils.stop(subscription);
            subscription = NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), saveResponse, new IRetrofitCallServer<EduCommResponse>() {
                @Override
                public Observable<EduCommResponse> onCallServer() {
                    return ManagerApi.getIns().saveStudentScore(AppHelper.getIUser().getToken(), saveScroeParams);
                }
            });
        }

        @Override
        public void onDestroy() {
            // The subscription is stopped before the observer is destroyed, so no response is
            // delivered to a destroyed observer.
            TaskUtils.stop(subscription);
            TaskUtils.onDestroy(saveResponse);
            super.onDestroy();
        }
    };

    @Override
    public void onDestroy() {
        // The save request is released first, then both dialogs, and only then the base class.
        TaskUtils.onDestroy(saveResultImpl);
        TaskUtils.onDestroy(subjectDialog);
        TaskUtils.onDestroy(typeDialog);
        super.onDestroy();
    }


}
