/*
 * Confirms an hours deduction for one one-to-one course. onCreate takes the course details and an
 * hours string from the activity's intent, keeps a display form of it, and maps leave labels to
 * numeric codes. onActivityCreated sets the banner and fills the form, and submit sends the code
 * to the server. deductionObserver then closes the activity with RESULT_OK on success, or shows
 * the server's failure reason.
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
import com.quanodex.platform.work.vu.one2one.OneToOneCourseDetailDeductionVu;

import rx.Observable;

public class OneToOneCourseDetailDeductionFragment extends BaseBannerOnePagePresenterFragment<OneToOneCourseDetailDeductionVu> {
	public static final String EXTRA_REALHOURS = "EXTRA_REALHOURS";
	private static final String COURSE_ID = "courseId_key";
	private CourseDetails courseDetails;
	private String courseId;
	/**
	 * The value sent to the server: the raw extra, or "-1" or "-2" when it matches the
	 * student-leave or teacher-leave string, ignoring case.
	 */
	private String realHours;
	/**
	 * The text shown to the user: a positive number gets the "课时" suffix, so "2" becomes "2课时",
	 * while leave labels are shown unchanged.
	 */
	private String realHoursText;

	@Override
	protected Class getVuClass() {
		return OneToOneCourseDetailDeductionVu.class;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			if (intent.hasExtra(OneToOneCourseDetailFragment.EXTRA_COURSEDETAIL_KEY)) {
				courseDetails = (CourseDetails) intent.getSerializableExtra(OneToOneCourseDetailFragment.EXTRA_COURSEDETAIL_KEY);
				// Without this extra, courseId and courseDetails stay null and the form is never
				// filled.
				courseId = courseDetails.getCourseId();
			}
			if (intent.hasExtra(EXTRA_REALHOURS)) {
				realHours = intent.getStringExtra(EXTRA_REALHOURS);
				realHoursText = realHours;
				// The display text is set before realHours may be replaced by a code, so the user
				// still sees the label and not "-1" or "-2".
				if (NumberValidationUtils.isPositiveNumber(realHours)) {
					realHoursText = realHoursText + "课时";
				}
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
		//初始化默认数据

		vu.getBannerOnePageImpl().setTitleLable(R.string.oneToOnecourseDeduction);
		vu.getBannerOnePageImpl().setBackBtnClickListener(onBackClickListener);
		// The cancel and submit listeners are attached only inside populateData, so they depend on
		// the details extra.
		if (courseDetails != null) {
			populateData(courseDetails);
		}
	}

	private void populateData(CourseDetails data) {
		courseDetails = data;
		vu.setStuName(courseDetails.getStudentName());
		vu.setTeachName(courseDetails.getTeacherName());
		vu.setImageView(courseDetails.getCourseId());
		vu.setCancelListener(onBackClickListener);
		vu.setSubmitListener(onSubmitClickListener);
		// Grade, subject and the display hours are joined into one line, for example grade, then
		// "-", then subject, then a space and "2课时".
		vu.setExtraInfo(courseDetails.getGrade() + "-" + courseDetails.getSubject() + " " + realHoursText);
	}

	private View.OnClickListener onSubmitClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), deductionObserver, new IRetrofitCallServer<One2OneResponse>() {
				@Override
				public Observable<One2OneResponse> onCallServer() {
					String token = AppHelper.getIUser().getToken();
					// Sends the fixed action "confirmationFee" with the hours value or leave code
					// prepared in onCreate.
					return ManagerApi.getIns().submitOneOnOneAttendanceNew(token, courseId, "confirmationFee", realHours);
				}
			});
		}
	};

	private View.OnClickListener onBackClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			getActivity().finish();
		}
	};

	ObserverImplFlower<One2OneResponse> deductionObserver = new ObserverImplFlower<One2OneResponse>() {
		@Override
		public void onNext(One2OneResponse one2OneResponse) {
			super.onNext(one2OneResponse);
			// A reply that arrives after the activity is dead or the fragment is detached is
			// ignored.
			if (LifeUtils.isDead(getActivity()) || LifeUtils.isDetached(OneToOneCourseDetailDeductionFragment.this)) {
				return;
			}
			if(one2OneResponse.isSuccess()){
				// RESULT_OK tells the launching screen that the deduction went through before this
				// screen closes.
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}else{
				ToastUtil.showMessage(one2OneResponse.getFailedReason());
			}
		}
	};

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString(COURSE_ID, courseId);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		// Releases the submit observer so a late reply does not reach a destroyed fragment.
		TaskUtils.onDestroy(deductionObserver);
		super.onDestroy();
	}
}
