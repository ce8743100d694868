/*
 * Shows a summary of a one-to-one course with its entered hours and, on submit, sends the
 * attendance to the server. onCreate reads the course details and the hours string from the intent
 * and derives two values from the hours: realHoursText for display and realHours for the request,
 * in which the two leave labels become codes. onActivityCreated fills the view only when course
 * details are present, and that is also where the submit button gets its listener. The server
 * reply comes back to comfrimObserver, which closes the screen with RESULT_OK on success or shows
 * the failure reason.
 */
package com.quanodex.platform.work.frg.one2one;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.CourseDetails;
import com.quanodex.platform.work.entity.One2OneResponse;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.utils.NumberValidationUtils;
import com.quanodex.platform.work.vu.one2one.OneToOneCourseDetailComfrimeVu;

import rx.Observable;

public class OneToOneCourseDetailComfrimeFragment extends BaseBannerOnePagePresenterFragment<OneToOneCourseDetailComfrimeVu> {

    private CourseDetails courseDetails;
    private String courseId;
    /**
     * Value sent to the server: the entered hours, or -1 for student leave and -2 for teacher
     * leave.
     */
    private String realHours;
    /**
     * Display form of the hours, which keeps the entered label.
     */
    private String realHoursText;
    public static final String EXTRA_REALHOURS = "EXTRA_REALHOURS";

    @Override
    protected Class<OneToOneCourseDetailComfrimeVu> getVuClass() {
        return OneToOneCourseDetailComfrimeVu.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            if (intent.hasExtra(OneToOneCourseDetailFragment.EXTRA_COURSEDETAIL_KEY)) {
                courseDetails = (CourseDetails) intent.getSerializableExtra(OneToOneCourseDetailFragment.EXTRA_COURSEDETAIL_KEY);
                // courseId comes only from the details, so without the details extra it stays
                // null.
                courseId = courseDetails.getCourseId();
            }
            if (intent.hasExtra(EXTRA_REALHOURS)) {
                realHours = intent.getStringExtra(EXTRA_REALHOURS);
                // Copied before the mapping below, so the display keeps the entered text.
                realHoursText = realHours;
                // When the value passes the positive-number check the 课时 suffix is appended, so
                // 1.5 is shown as 1.5课时.
                if (NumberValidationUtils.isPositiveNumber(realHours)) {
                    realHoursText += "课时";
                }
                // The comparison ignores case. For example, the student-leave label is shown as
                // itself but sent as -1.
                if (getResources().getString(R.string.studentLeave).equalsIgnoreCase(realHours)) {
                    realHours = "-1";
                } else if (getResources().getString(R.string.teacherLeave).equalsIgnoreCase(realHours)) {
                    realHours = "-2";
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.getBannerOnePageImpl().setTitleLable(R.string.oneToOnecourseComfrime);
        vu.getBannerOnePageImpl().setBackBtnClickListener(onBackClickListener);
        // Without details nothing is filled in, and the submit button never gets a listener.
        if (courseDetails != null)
            populateData(courseDetails);
    }


    private void populateData(CourseDetails courseDetails) {
        this.courseDetails = courseDetails;
        vu.setStuName(this.courseDetails.getStudentName());
        vu.setTeachName(this.courseDetails.getTeacherName());
        vu.setImageView(this.courseDetails.getCourseId());
        vu.setCancelListener(onBackClickListener);
        vu.setSubmitListener(onSubmitClickListener);
        vu.setExtraInfo(this.courseDetails.getGrade() + "-" + this.courseDetails.getSubject() + " " + realHoursText);
    }

    private View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().finish();
        }
    };
    private View.OnClickListener onSubmitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The delegate runs the call and reports to comfrimObserver, and each tap starts a new
            // request.
            NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), comfrimObserver, new IRetrofitCallServer() {
                @Override
                public Observable onCallServer() {
                    // The audit string is fixed, and realHours goes as derived in onCreate, or
                    // null when no hours extra was given.
                    return ManagerApi.getIns().submitOneOnOneAttendanceNew(AppHelper.getIUser().getToken(),
                            courseId, "staduyManagerAudit", realHours);
                }
            });
        }
    };
    ObserverImplFlower<One2OneResponse> comfrimObserver = new ObserverImplFlower<One2OneResponse>() {

        @Override
        public void onNext(One2OneResponse one2OneResponse) {
            super.onNext(one2OneResponse);
            // A reply that arrives after the activity has died or the fragment has detached is
            // dropped, so no finished activity is touched.
            if (LifeUtils.isDead(getActivity()) || LifeUtils.isDetached(OneToOneCourseDetailComfrimeFragment.this)) {
                return;
            }
            if (one2OneResponse.isSuccess()) {
                // Success sets RESULT_OK without any data before closing.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                ToastUtil.showMessage(one2OneResponse.getFailedReason());
            }
        }
    };

    @Override
    public void onDestroy() {
        TaskUtils.onDestroy(comfrimObserver);
        super.onDestroy();
    }
}
