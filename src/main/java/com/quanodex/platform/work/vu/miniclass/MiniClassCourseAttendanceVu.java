/*
 * Builds the view layer of a lazily loaded fragment that shows a mini-class course's attendance: a
 * pull-to-refresh list, a title bar with an optional right-hand button, and six count tiles. The
 * content and banner stubs are inflated through the base class hooks, and initsdxsNum must run
 * before either setSdxs, because the tiles are null until then. The title and back button are set
 * through the banner implementation returned by getIBannerOnePageImpl. setData attaches a new
 * adapter to the list, so the content stub must have been inflated first.
 */
package com.quanodex.platform.work.vu.miniclass;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.MiniClassCourse;
import com.quanodex.platform.work.frg.miniclass.MiniClassAttendanceAdapter;
import com.quanodex.platform.work.frg.miniclass.MiniClassAttendanceModel;
import com.quanodex.platform.work.inter.IBannerOnePageListener;
import com.quanodex.platform.work.mvp.LazyLoadingFragmentVu;
import com.quanodex.platform.work.widget.RealStudentNumDelegate;

public class MiniClassCourseAttendanceVu extends LazyLoadingFragmentVu {

	/**
	 * Stays null until onCreateContentLoadingView inflates the content layout.
	 */
	public PullToRefreshListView lv;

	/**
	 * Scratch reference that initsdxsNum reuses for each of the six stubs in turn.
	 */
	private ViewStub viewStub;

	private Button btn_info;

	/**
	 * This and the other five tiles stay null until initsdxsNum runs.
	 */
	private RealStudentNumDelegate totalNum;

	private RealStudentNumDelegate completelNum;

	private RealStudentNumDelegate leaveNum;

	private RealStudentNumDelegate absentNum;

	private RealStudentNumDelegate chargedNum;

	private RealStudentNumDelegate lateNum;

	@Override
	protected void onCreateContentLoadingView(ViewStub viewStub) {
		int contentViewResId = R.layout.mini_class_attendance_layout;
		viewStub.setLayoutResource(contentViewResId);
		viewStub.inflate();
		// The list can only be found after the stub has inflated the content layout that contains
		// it.
		lv = (PullToRefreshListView) view.findViewById(R.id.lv_attendance);
	}

	@Override
	protected void onCreateBannerView(ViewStub viewStub) {
		int bannerViewResId = R.layout.title_bar;
		viewStub.setLayoutResource(bannerViewResId);
		final View inflate = viewStub.inflate();
		btn_info = new Button(view.getContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// These are RelativeLayout rules, so they take effect only when the title bar's root is a
		// RelativeLayout. The cast below also requires that root to be a ViewGroup.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		btn_info.setLayoutParams(layoutParams);
		btn_info.setText(R.string.comfrime);
		btn_info.setTextColor(Color.WHITE);
		// Removing the background leaves only the white label on the title bar.
		btn_info.setBackgroundDrawable(null);
		// A bare float size is read in scaled pixels (sp).
		btn_info.setTextSize(20);
		((ViewGroup) inflate).addView(btn_info);
		btn_info.setVisibility(View.GONE);
	}

	/**
	 * Replaces each of the six stubs with a tile layout and wraps it in a delegate. An inflated
	 * ViewStub removes itself from the hierarchy, so a second call would find no stubs.
	 */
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

	/**
	 * Sets the title and count of all six tiles from the course. Example: an attendance count of
	 * 12 shows "12" under the R.string.ying title.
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

		lateNum.setText(String.valueOf(miniClassCourse.getLateClassPeopleNum()));
		lateNum.setTitle(R.string.chi);

		chargedNum.setText(String.valueOf(miniClassCourse.getDeductionCount()));// 扣款
		chargedNum.setTitle(R.string.kou);
	}

	/**
	 * Updates only four counts and leaves the total, the deducted count and all titles as they
	 * were. The argument order is complete, late, leave, absent: setSdxs(10, 2, 1, 3) shows 10
	 * complete, 2 late, 1 on leave and 3 absent.
	 */
	public void setSdxs(int completenum, int latenum, int leaveNum,
			int absentnum) {
		completelNum.setText(String.valueOf(completenum));

		// The qualifier is needed because the leaveNum parameter hides the field.
		this.leaveNum.setText(String.valueOf(leaveNum));

		absentNum.setText(String.valueOf(absentnum));

		lateNum.setText(String.valueOf(latenum));

	}

	/**
	 * Looks up the title bar views on each call, so it works only after onCreateBannerView has
	 * inflated the title bar.
	 */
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
			// setCompoundDrawables draws with the drawable's existing bounds, so without them the
			// icon would not show.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			textView.setCompoundDrawables(drawable, null, null, null);
			textView.setOnClickListener(clickListener);
		}
	};

	public IBannerOnePageListener.IBannerOnePageImpl getIBannerOnePageImpl() {
		return bannerOnePageImpl;
	}

	/**
	 * Also shows the button, so the button appears only once a listener is given.
	 * onCreateBannerView must have run first.
	 */
	public void setBtn_infoClickListener(View.OnClickListener clickListener) {
		btn_info.setVisibility(View.VISIBLE);
		btn_info.setOnClickListener(clickListener);
	}

	public MiniClassAttendanceAdapter adapter;

	/**
	 * Each call builds a new adapter that replaces the previous one. hasFinish goes to the
	 * adapter.
	 */
	public void setData(MiniClassAttendanceModel data, final boolean hasFinish) {
		adapter = new MiniClassAttendanceAdapter(hasFinish, data);
		lv.setAdapter(adapter);
	}
}
