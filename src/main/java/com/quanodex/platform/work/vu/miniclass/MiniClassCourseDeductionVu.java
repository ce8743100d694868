/*
 * Builds the view layer of a lazily loaded fragment for a mini-class course's deductions: a
 * student list, a footer holding the deduct and cancel buttons, a select-all checkbox and six
 * count tiles. initStuAttendance must run after the content stub is inflated and before the footer
 * button setters, because it creates the footer and computes span. span is the list height the
 * rows leave free, and the setters use it to make the footer fill that space. initsdxsNum must
 * come before setSdxs and setDeductedNum.
 */
package com.quanodex.platform.work.vu.miniclass;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.MiniClassCourse;
import com.quanodex.platform.work.entity.PriorityMenuList;
import com.quanodex.platform.work.frg.miniclass.MiniClassDeductionAdapter;
import com.quanodex.platform.work.frg.miniclass.MiniClassDeductionModel;
import com.quanodex.platform.work.inter.IBannerOnePageListener;
import com.quanodex.platform.work.mvp.LazyLoadingFragmentVu;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.widget.RealStudentNumDelegate;

public class MiniClassCourseDeductionVu extends LazyLoadingFragmentVu {
	public MiniClassDeductionAdapter adapter;
	public PullToRefreshListView lv;
	private ViewStub viewStub;
	private RealStudentNumDelegate totalNum;
	private RealStudentNumDelegate completelNum;
	private RealStudentNumDelegate leaveNum;
	private RealStudentNumDelegate absentNum;
	/**
	 * Stays null until initsdxsNum runs, like the other tiles.
	 */
	public RealStudentNumDelegate chargedNum;
	private RealStudentNumDelegate lateNum;
	private CheckBox tv_choose_all;
	private View footerView;
	/**
	 * Pixel height of the rows minus the list's usable height; a negative value is the free space
	 * below the rows.
	 */
	private int span;

	@Override
	protected void onCreateContentLoadingView(ViewStub viewStub) {
		int contentViewResId = R.layout.mini_class_deduction_layout;
		viewStub.setLayoutResource(contentViewResId);
		viewStub.inflate();
		lv = (PullToRefreshListView) view.findViewById(R.id.lv_attendance);
	}

	@Override
	protected void onCreateBannerView(ViewStub viewStub) {
		int bannerViewResId = R.layout.title_bar;
		viewStub.setLayoutResource(bannerViewResId);
		viewStub.inflate();
	}

	private final IBannerOnePageListener.IBannerOnePageImpl bannerOnePageImpl = new IBannerOnePageListener.IBannerOnePageImpl() {

		@Override
		public void setTitleLable(int resId) {
			final TextView cast = TextView.class.cast(view
					.findViewById(R.id.tv_title));
			cast.setText(resId);
		}

		@Override
		public void setBackBtnClickListener(View.OnClickListener clickListener) {
			TextView textView = (TextView) view.findViewById(R.id.tv_back);
			textView.setText(R.string.back);
			Drawable drawable = view.getResources().getDrawable(
					R.drawable.backward);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			textView.setCompoundDrawables(drawable, null, null, null);
			textView.setOnClickListener(clickListener);
		}
	};

	public IBannerOnePageListener.IBannerOnePageImpl getIBannerOnePageImpl() {
		return bannerOnePageImpl;
	}

	public void initsdxsNum() {
		viewStub = ViewStub.class.cast(view.findViewById(R.id.vs_total));
		viewStub.setLayoutResource(R.layout.real_student_grid_item);
		totalNum = new RealStudentNumDelegate(viewStub.inflate());

		viewStub = ViewStub.class.cast(view.findViewById(R.id.vs_complete));
		viewStub.setLayoutResource(R.layout.real_student_grid_item);
		completelNum = new RealStudentNumDelegate(viewStub.inflate());

		viewStub = ViewStub.class.cast(view.findViewById(R.id.vs_Leave));
		viewStub.setLayoutResource(R.layout.real_student_grid_item);
		leaveNum = new RealStudentNumDelegate(viewStub.inflate());

		viewStub = ViewStub.class.cast(view.findViewById(R.id.vs_Absent));
		viewStub.setLayoutResource(R.layout.real_student_grid_item);
		absentNum = new RealStudentNumDelegate(viewStub.inflate());

		viewStub = ViewStub.class.cast(view.findViewById(R.id.vs_charged));
		viewStub.setLayoutResource(R.layout.real_student_grid_item);
		chargedNum = new RealStudentNumDelegate(viewStub.inflate());

		viewStub = ViewStub.class.cast(view.findViewById(R.id.vs_late));
		viewStub.setLayoutResource(R.layout.real_student_grid_item);
		lateNum = new RealStudentNumDelegate(viewStub.inflate());
	}

	public void initStuAttendance(MiniClassDeductionModel data,
			boolean hasFinish) {
		// Inflating with the list as parent but without attaching gives the footer a parent for
		// layout purposes without adding it.
		footerView = LayoutInflater.from(view.getContext()).inflate(
				R.layout.mini_class_deduction_footer, lv, false);
		// Rows take 50dp each, and 35dp is taken off the list height. Example with 50dp = 100px
		// and 35dp = 70px: 3 rows in an 800px list give 300 - 730 = -430. getHeight returns 0
		// before layout, which makes span positive.
		span = data.getData().size()
				* CommonUtil.dip2px(view.getContext(), 50)
				- (lv.getHeight() - CommonUtil.dip2px(view.getContext(), 35));
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(
						view.getContext(), 60));
		footerView.setLayoutParams(layoutParams);
		// The footer goes in before the adapter is set, because older Android ListViews reject
		// footers added afterwards.
		lv.getRefreshableView().addFooterView(footerView);
		adapter = new MiniClassDeductionAdapter(
				view.getContext(), data, hasFinish);
		lv.setAdapter(adapter);
		tv_choose_all = (CheckBox) view.findViewById(R.id.tv_choose_all);
		// A finished course disables select-all.
		tv_choose_all.setEnabled(!hasFinish);
	}

	/**
	 * Fills all six tiles from the course in the same way as the attendance screen.
	 */
	public void setSdxs(MiniClassCourse miniClassCourse) {
		totalNum.setTitle(R.string.ying);
		totalNum.setText(String.valueOf(miniClassCourse.getAttendanceCount()));

		completelNum.setText(String.valueOf(miniClassCourse
				.getCompleteClassPeopleNum()));// 出勤
		completelNum.setTitle(R.string.shang);

		leaveNum.setText(String
				.valueOf(miniClassCourse.getLeaveClassPeopleNum()));// 请假
		leaveNum.setTitle(R.string.jia);

		absentNum.setText(String.valueOf(miniClassCourse
				.getAbsentClassPeopleNum()));// 缺勤
		absentNum.setTitle(R.string.que);

		chargedNum.setText(String.valueOf(miniClassCourse.getDeductionCount()));// 扣款
		chargedNum.setTitle(R.string.kou);

		lateNum.setText(String.valueOf(miniClassCourse.getLateClassPeopleNum()));
		lateNum.setTitle(R.string.chi);
	}

	/**
	 * Updates only four counts, and the argument order (complete, late, leave, absent) differs
	 * from the field order.
	 */
	public void setSdxs(int completenum, int latenum, int leaveNum,
			int absentnum) {
		completelNum.setText(String.valueOf(completenum));

		this.leaveNum.setText(String.valueOf(leaveNum));

		absentNum.setText(String.valueOf(absentnum));

		lateNum.setText(String.valueOf(latenum));

	}

	/**
	 * Sets the footer to at least 60dp, or to the free space if that is larger. Example with 60dp
	 * = 120px: span -430 gives a height of 430, and span -50 gives 120.
	 */
	public void setDeductionBtnClickListener(View.OnClickListener clickListener) {
		if (span > -CommonUtil.dip2px(view.getContext(), 60)) {
			footerView.getLayoutParams().height = CommonUtil.dip2px(
					view.getContext(), 60);
		} else {
			footerView.getLayoutParams().height = -span;
		}
		Button button = Button.class.cast(footerView
				.findViewById(R.id.coursedetails_btn));
		// The deduct button is shown only when a listener is supplied.
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(clickListener);
	}

	/**
	 * Acts only when the current user's role code contains the cancel-cost key, and does nothing
	 * when the role code is null. With VISIBLE, it raises the footer to at least 110dp (or to the
	 * free space) so that both buttons fit, and attaches the listener. Any other visibility only
	 * hides the button.
	 */
	public void setCancelBtnClickListener(View.OnClickListener clickListener,
			int visibility) {
		if (AppHelper.getIUser().getRoleCode() != null) {
			if (AppHelper.getIUser().getRoleCode()
					.contains(PriorityMenuList.btnCancelMiniClassCostApp.key)) {
				Button button = Button.class.cast(footerView
						.findViewById(R.id.cancel_action));
				button.setVisibility(visibility);
				if (visibility == View.VISIBLE) {
					if (span > -CommonUtil.dip2px(view.getContext(), 110)) {
						footerView.getLayoutParams().height = CommonUtil
								.dip2px(view.getContext(), 110);
					} else {
						footerView.getLayoutParams().height = -span;
					}
					button.setOnClickListener(clickListener);
				}
			}
		}
	}

	/**
	 * Finds the checkbox itself if initStuAttendance has not run yet.
	 */
	public void setChooseAllListener(
			CompoundButton.OnCheckedChangeListener listener) {
		if (tv_choose_all == null) {
			tv_choose_all = (CheckBox) view.findViewById(R.id.tv_choose_all);
		}
		tv_choose_all.setOnCheckedChangeListener(listener);
	}

	/**
	 * Unchecking also notifies any listener already attached through setChooseAllListener.
	 */
	public void setCancelChooseAll() {
		if (tv_choose_all == null) {
			tv_choose_all = (CheckBox) view.findViewById(R.id.tv_choose_all);
		}
		tv_choose_all.setChecked(false);
	}

	/**
	 * Updates only the deducted tile, for example after a selection changes.
	 */
	public void setDeductedNum(int size) {
		chargedNum.setText(String.valueOf(size));
	}

}
