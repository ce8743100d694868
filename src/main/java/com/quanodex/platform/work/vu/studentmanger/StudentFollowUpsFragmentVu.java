/*
 * Shows a student's follow-up records in a pull-to-refresh list, with an empty-state panel in its
 * place when there are none. onCreateContentLoadingView inflates the content, and initView binds
 * the list to a StudentFollowUpAdapter that starts empty. setData replaces the adapter contents or
 * shows the empty tip, while clearAdapterData and addData let callers rebuild the list in steps.
 * FollowUpTypeEnum pairs a follow-up type code with its display label, and getBannerOnePagerImpl
 * exposes the title-bar hooks.
 */
package com.quanodex.platform.work.vu.studentmanger;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.layouts.widgets.CusHorizontalScrollView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.StudentFollowUpAdapter;
import com.quanodex.platform.work.entity.StudentFollowUp;
import com.quanodex.platform.work.inter.IBannerOnePagerImpl;
import com.quanodex.platform.work.inter.ISetData;
import com.quanodex.platform.work.mvp.LazyLoadingFragmentVu;

import java.util.ArrayList;
import java.util.List;

public class StudentFollowUpsFragmentVu extends LazyLoadingFragmentVu implements ISetData<List<StudentFollowUp>> {

    private LinearLayout empty_tips_linearlayout;
    private TextView empty_tips_textview;
	
	@Override
	protected void onCreateContentLoadingView(ViewStub viewStub) {
		viewStub.setLayoutResource(R.layout.fragment_followup_listview_with_empty_tips);
		viewStub.inflate();
		initView();
	}
	
	@Override
	protected void onCreateBannerView(ViewStub viewStub) {
		viewStub.setLayoutResource(R.layout.c_titlebar_l_tv_r_iv);
		viewStub.inflate();
	}

	private void initView() {
		this.empty_tips_textview = ((TextView)(view.findViewById(R.id.empty_tips_textview)));
		this.empty_tips_linearlayout = ((LinearLayout)(view.findViewById(R.id.empty_tips_linearlayout)));
		this.cusHorizontalScrollView = ((CusHorizontalScrollView) view.findViewById(R.id.cusHorizontalScrollView));
		this.listview = ((PullToRefreshListView) view.findViewById(R.id.listview));
		adapter = new StudentFollowUpAdapter(new ArrayList<StudentFollowUp>());
		listview.setAdapter(adapter);
		// Mode.BOTH turns on both the pull-down and the pull-up gesture on the list.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.getRefreshableView().setSelector(R.drawable.s_color_menu_item);
	}
	
	public enum FollowUpTypeEnum{
		STUDY_FOLLOWUP("STUDY_FOLLOWUP", "教务"),
        SELL_FOLLOWUP("SELL_FOLLOWUP", "销售"),
        /**
         * All carries an empty code string; the type field holds the display label and the value
         * field holds the code.
         */
        All("", "全部");
		;
		private String value;
		private String type;
		// 提供此枚举的构造函数
		FollowUpTypeEnum(String value, String type) {
			this.value = value;
			this.type = type;
		}
		public String getType() {
			return type;
		}
		public String getValue() {
			return value;
		}
	}
	
	public CusHorizontalScrollView cusHorizontalScrollView;

    /**
     * 跟进列表以及刷新控件
     */
    public PullToRefreshListView listview;
    /**
	 * 跟进列表数据适配器
	 */
    private StudentFollowUpAdapter adapter;

	/**
	 * 跟进列表数据设置
	 */
	@Override
	public void setData(final List<StudentFollowUp> d) {
		// An empty list only swaps visibility and sets the tip 暂无跟进评论 (no follow-up comments yet).
		// The adapter keeps its previous items, so getData still returns them.
		if(d.isEmpty()){
			listview.setVisibility(View.GONE);
			empty_tips_textview.setText("暂无跟进评论");
			empty_tips_linearlayout.setVisibility(View.VISIBLE);
		}else{
			empty_tips_linearlayout.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			// A non-empty list replaces the adapter contents in place and then notifies once, so
			// the list redraws with the new items.
			adapter.getData().clear();
	        adapter.getData().addAll(d);
	        adapter.notifyDataSetChanged();
		}
	}

	@Override
	public List<StudentFollowUp> getData() {
		// Returns the adapter's own list, the same one that setData, clearAdapterData and addData
		// change.
		return adapter.getData();
	}
	
	public void clearAdapterData(){
		// Does not notify the adapter, so the visible rows stay until a later addData or setData
		// call redraws the list.
		adapter.getData().clear();
	}
	
	public void addData(List<StudentFollowUp> followUps){
		adapter.getData().addAll(followUps);
		adapter.notifyDataSetChanged();
	}
	
	private IBannerOnePagerImpl bannerOnePagerImpl = new IBannerOnePagerImpl() {
		
		@Override
		public void setFuncBtnClickListener(View.OnClickListener listener, int iconRes) {
			view.findViewById(R.id.ctb_btn_func).setOnClickListener(listener);
			((ImageView)(view.findViewById(R.id.ctb_btn_func))).setBackgroundResource(iconRes);
		}
		
		@Override
		public void setBackBtnClickListener(View.OnClickListener l) {
			view.findViewById(R.id.ctb_btn_back).setOnClickListener(l);
		}
		
		@Override
		public void setTitleLable(String title) {
			((TextView)(view.findViewById(R.id.ctb_title_label))).setText(title);
		}
	};
	
	public IBannerOnePagerImpl getBannerOnePagerImpl(){
		return bannerOnePagerImpl;
	}

}
