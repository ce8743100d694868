/*
 * Shows the order search screen: a title bar with a search field, cancel and done buttons, and a
 * pull-to-refresh result list. After the content layout is inflated and bound, initView sets the
 * hint, focus, done label and an empty adapter, and enables pulling from both ends. Callers attach
 * key, text, done and cancel listeners, then push results. setData replaces the results and
 * scrolls to the top, while addData appends them for the next page.
 */
package com.quanodex.platform.work.vu.neworder;

import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.OrderManagerAdapter;
import com.quanodex.platform.work.entity.OrderInnerEntity;
import com.quanodex.platform.work.inter.TextWatcherImpl;
import com.quanodex.platform.work.mvp.BannerOnePageVu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderSearchFragmentVu extends BannerOnePageVu {
	@Bind(R.id.search_edit)
	public 	EditText mEditText;
	@Bind(R.id.search_content)
	public 	TextView searchContent;
	@Bind(R.id.control_view)
	public	TextView control_view;
	@Bind(R.id.listview)
	public 	PullToRefreshListView listView;
	public	OrderManagerAdapter adapter;
	@Bind(R.id.empty_tips_linearlayout)
	public LinearLayout empty_tips_linearlayout;
	/**
	 * Rebuilt on every setSearchContent call, so it never keeps text from an earlier search.
	 */
	private StringBuffer mSb;
	
	@Override
	protected void onCreateContentView(ViewStub viewStub) {
		viewStub.setLayoutResource(R.layout.fragment_searchsubsecriber);
		viewStub.inflate();
		ButterKnife.bind(this, view);
		initView();
	}

	@Override
	protected void onCreateBannerView(ViewStub viewStub) {
		viewStub.setLayoutResource(R.layout.c_titlebar_search_1);
		viewStub.inflate();
	}

	public void initView() {
		mEditText.setHint(view.getResources().getString(R.string.inputcoursename));
		mEditText.requestFocus();
		control_view.setText(R.string.done);
		control_view.setVisibility(View.VISIBLE);
		adapter = new OrderManagerAdapter(new ArrayList<OrderInnerEntity>());
		listView.setAdapter(adapter);
		listView.setBackgroundColor(0xfff0f0e0);
		// BOTH enables pull-down and pull-up, which callers can use for refresh and for loading
		// more.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	public void setCancleButtonClickListener(View.OnClickListener onClickListener) {
		// The cancel button is not bound by ButterKnife and is looked up on each call, so this
		// works only after the banner is inflated.
		view.findViewById(R.id.cancleBtn).setOnClickListener(onClickListener);
	}

	public void setData(List<OrderInnerEntity> data) {
		adapter.getData().clear();
		adapter.getData().addAll(data);
		adapter.notifyDataSetChanged();
		// Jumps to the first row so a new search does not keep the old scroll position.
		listView.getRefreshableView().setSelection(0);
	}

	public void addData(List<OrderInnerEntity> data) {
		// Appends without scrolling, so the user stays where they were while more results load.
		adapter.getData().addAll(data);
		adapter.notifyDataSetChanged();
	}

	public void setSearchContent(String content) {
		mSb = new StringBuffer();
		// For content abc the label reads 搜索 "abc", with the text wrapped in double quotes.
		mSb.append("搜索").append(" ").append("\"").append(content).append("\"");
		searchContent.setText(mSb.toString());
	}
	public void setOnKeyListener(View.OnKeyListener onKeyListener){
		mEditText.setOnKeyListener(onKeyListener);
	}

	public void setTextWatcher(TextWatcherImpl textWatcherImpl) {
		mEditText.addTextChangedListener(textWatcherImpl);
	}

	public void setDoneClickListener(View.OnClickListener onClickListener) {
		control_view.setOnClickListener(onClickListener);
	}

	/**
	 * Passes the map on to the adapter, which decides how selected orders are marked.
	 */
	public void setSelectedItem(Map<String, OrderInnerEntity> selectedItems) {
		adapter.setSelected(selectedItems);
	}
}
