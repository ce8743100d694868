/*
 * Course page view: the banner stub gets a title bar with a back button, a time label and a search
 * label, and the content stub gets an empty layout. Banner callbacks go through mBannerImpl, which
 * looks the buttons up in the inflated view on each call. The time and search labels are cached
 * when the banner is created, so their setters need onCreateBannerView to have run first.
 */
package com.quanodex.platform.work.vu;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.PriorityEnum;
import com.quanodex.platform.work.inter.IBannerOnePageListener;
import com.quanodex.platform.work.mvp.BannerOnePageVu;

public class CourseFragmentVu extends BannerOnePageVu {

	private TextView tv_time;
	private TextView tv_search;



	
	@Override
	protected void onCreateBannerView(ViewStub viewStub) {
		viewStub.setLayoutResource(R.layout.c_titlebar_back_time_now2);
		viewStub.inflate();
		tv_time = (TextView) view.findViewById(R.id.ctb_time);
		Drawable timeDrawable = view.getResources().getDrawable(R.drawable.backward);
		// setCompoundDrawables draws nothing for a drawable without bounds, so each icon is sized
		// to its minimum width and height first.
		timeDrawable.setBounds(0, 0, timeDrawable.getMinimumWidth(), timeDrawable.getMinimumHeight());
		((TextView) view.findViewById(R.id.ctb_btn_back)).setCompoundDrawables(timeDrawable, null, null, null);

		tv_search = (TextView) view.findViewById(R.id.ctb_search);
		Drawable searchDrawable = view.getResources().getDrawable(R.drawable.sousou);
		searchDrawable.setBounds(0, 0, searchDrawable.getMinimumWidth(), searchDrawable.getMinimumHeight());
		tv_search.setCompoundDrawables(searchDrawable, null, null, null);

	}

	@Override
	protected void onCreateContentView(ViewStub viewStub) {
		viewStub.setLayoutResource(R.layout.f_emptycontent);
		viewStub.inflate();
	}

	/**
	 * Resolves views only when a method is called, so this object can be handed out early, but its
	 * methods work only after the banner layout is inflated.
	 */
	private IBannerOnePageListener.IBannerOnePageImpl mBannerImpl = new IBannerOnePageListener.IBannerOnePageImpl() {
		@Override
		public void setBackBtnClickListener(View.OnClickListener onClickListener, String lable) {
			view.findViewById(R.id.ctb_btn_back).setOnClickListener(onClickListener);
			((TextView) view.findViewById(R.id.ctb_btn_back)).setText(lable);
		}

		@Override
		public void setFuncBtnClickListener(View.OnClickListener onClickListener, int lableRes) {
			view.findViewById(R.id.ctb_btn_func).setOnClickListener(onClickListener);
			((TextView) view.findViewById(R.id.ctb_btn_func)).setText(lableRes);
		}

		@Override
		public void setBackBtnLable(String lable) {
			((TextView) view.findViewById(R.id.ctb_btn_back)).setText(lable);
		}
	};

	public IBannerOnePageListener.IBannerOnePageImpl getmBannerImpl() {
		return mBannerImpl;
	}


	public void setTv_timeClickListener(View.OnClickListener onClickListener,String date) {
		tv_time.setOnClickListener(onClickListener);
		tv_time.setText(date);
	}

	public void setTv_timer(String date) {
		tv_time.setText(date);
	}

	/**
	 * 受限权限时显示搜索按钮并设置点击事件
	 * @param onClickListener
	 * @param priorityEnum
	 */
	public void setTv_searchClickListener(View.OnClickListener onClickListener,PriorityEnum priorityEnum) {
		// For any other priority, including null, nothing changes, so the label keeps the
		// visibility the layout gives it.
		if (PriorityEnum.LIMITED.equals(priorityEnum)) {
			tv_search.setVisibility(View.VISIBLE);
			tv_search.setOnClickListener(onClickListener);
		}
	}
}
