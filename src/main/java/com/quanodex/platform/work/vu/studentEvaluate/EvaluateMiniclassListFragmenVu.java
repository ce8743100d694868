/*
 * Builds a selectable student list inside a lazily loaded fragment. It has a title banner, an
 * empty-content container into which a list layout with a bottom bar is inflated, a checkable
 * pull-to-refresh history list and a one-row, sideways-scrolling grid for chosen items. The
 * content-loading callback binds the annotated views and then calls initView, which finds the
 * remaining views by id inside the inflated layout. setData, addData and clearData replace, extend
 * or empty the list's data and refresh it.
 */
package com.quanodex.platform.work.vu.studentEvaluate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.EvaluateHistoryAdapter;
import com.quanodex.platform.work.adapter.EvaluateStudentChooseAdapter;
import com.quanodex.platform.work.entity.EvaluateHistoryEntity;
import com.quanodex.platform.work.mvp.LazyLoadingFragmentVu;

import java.util.ArrayList;
import java.util.List;

public class EvaluateMiniclassListFragmenVu extends LazyLoadingFragmentVu  {

	@Bind(R.id.ctb_btn_back) public TextView ctb_btn_back;
	@Bind(R.id.ctb_title_label) public TextView ctb_title_label;
	public PullToRefreshListView listView;
	public RecyclerView recyclerview;
	public TextView btnComfirme;
	public View empty_tips_linearlayout;
	@Bind(R.id.emptyContent) public LinearLayout emptyContent;
	
	public EvaluateHistoryAdapter adapter;
	public EvaluateStudentChooseAdapter choosedAdapter;
	
	
	@Override
	protected void onCreateContentLoadingView(ViewStub contentLoadingViewStub) {
		contentLoadingViewStub.setLayoutResource(R.layout.f_emptycontent);
		contentLoadingViewStub.inflate();
		// Only the title and emptyContent are bound here; the list views are found in initView.
		ButterKnife.bind(this, view);
		initView();
	}
	
	@Override
	protected void onCreateBannerView(ViewStub bannerViewStub) {
		bannerViewStub.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
		bannerViewStub.inflate();
	}
	
	private void initView(){
			// Passing emptyContent as the parent with attachToRoot false gives tipView layout
			// params that suit emptyContent, and the explicit addView below then attaches it.
			View tipView =  LayoutInflater.from(view.getContext()).inflate(R.layout.c_listview_empty_content_with_bottom, emptyContent, false);
			emptyContent.addView(tipView);
		
			// The list views live inside tipView.
			recyclerview = (RecyclerView) tipView.findViewById(R.id.recyclerview);
			btnComfirme = (TextView) tipView.findViewById(R.id.btn_comfirme);
			listView = (PullToRefreshListView) tipView.findViewById(R.id.listview);
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			empty_tips_linearlayout = tipView.findViewById(R.id.empty_tips_linearlayout);
			adapter = new EvaluateHistoryAdapter(new ArrayList<>());
			adapter.setCheckable(true);
		    listView.setAdapter(adapter);
		    choosedAdapter = new EvaluateStudentChooseAdapter();
		    // With a span count of 1 and HORIZONTAL orientation, the grid lays out the chosen
		    // items as a single row that scrolls sideways.
		    recyclerview.setLayoutManager(new GridLayoutManager(view.getContext(), 1, GridLayoutManager.HORIZONTAL, false));
		    recyclerview.setAdapter(choosedAdapter);
	}
	
	/**
	 * Replaces every row; a null list makes addAll throw.
	 */
	public void setData(List<EvaluateHistoryEntity> list){
		adapter.getData().clear();
		adapter.getData().addAll(list);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Appends after the current rows.
	 */
	public void addData(List<EvaluateHistoryEntity> list){
		adapter.getData().addAll(list);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Empties the list and redraws it; the chosen-items adapter is not touched.
	 */
	public void clearData(){
		adapter.getData().clear();
		adapter.notifyDataSetChanged();
	}
}
