/*
 * Builds a student search screen with a search-style title banner, a text field, a done control, a
 * line that echoes the current query and a pull-to-refresh list of evaluation history backed by
 * one EvaluateHistoryAdapter. Callers attach their own text watcher, key listener and cancel click
 * handler. They then push results in with setData, which replaces the list, or addData, which
 * appends to it.
 */
package com.quanodex.platform.work.vu.studentEvaluate;

import android.text.TextWatcher;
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
import com.quanodex.platform.work.adapter.EvaluateHistoryAdapter;
import com.quanodex.platform.work.entity.EvaluateHistoryEntity;
import com.quanodex.platform.work.mvp.BannerOnePageVu;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索学生信息
 */
public class EvaluateManagerSearchFragmentVu extends BannerOnePageVu {

	@Bind(R.id.search_edit)
	public EditText mEditText;// 搜索输入框
	@Bind(R.id.listview)
	public PullToRefreshListView listView;
	@Bind(R.id.control_view)
	public TextView control_view;// 确定
	@Bind(R.id.search_content)
	public TextView searchContent;
	@Bind(R.id.empty_tips_linearlayout)
	public LinearLayout empty_tips_linearlayout;
	public EvaluateHistoryAdapter adapter;
	
	private StringBuffer mSb;

	@Override
	protected void onCreateContentView(ViewStub contentViewStub) {
		contentViewStub.setLayoutResource(R.layout.fragment_searchsubsecriber);
		contentViewStub.inflate();
		ButterKnife.bind(this, view);

		listView.setBackgroundColor(0xfff0f0e0);
		// BOTH enables pulling from the top and from the bottom of the list.
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		control_view.setText(R.string.done);
		mEditText.setHint(R.string.input_student_name);
		// The adapter starts empty; setData and addData change its list in place through getData.
		adapter = new EvaluateHistoryAdapter(new ArrayList<>());
		listView.setAdapter(adapter);
	}
	
	/**********************************title-bar************************************************/
	@Override
	protected void onCreateBannerView(ViewStub bannerViewStub) {
		bannerViewStub.setLayoutResource(R.layout.c_titlebar_search_1);
		bannerViewStub.inflate();
	}
	
	/**
	 * Reads the live field text, which is an empty string when nothing has been typed.
	 */
	public String getSearchcontent() {
		return mEditText.getText().toString();
	}
	
	/**
	 * Sets the input field itself; setSearchContent, with a capital C, sets the echo label
	 * instead.
	 */
	public void setSearchcontent(String str) {
		mEditText.setText(str);
	}

	public void addTextChangedListener(TextWatcher textWatcher) {
		mEditText.addTextChangedListener(textWatcher);
	}
	
	public void addEditSetOnKeyListener(View.OnKeyListener onKeyListener) {
		mEditText.setOnKeyListener(onKeyListener);
	}
	/**
	 * 当前的搜索内容
	 * 
	 * @param searchStr
	 */
	public void setSearchContent(String searchStr) {
		// A new buffer is built on each call. For searchStr Tom the label reads 搜索 "Tom", and a
		// null searchStr is appended as the text null.
		mSb = new StringBuffer();
		mSb.append("搜索").append(" ").append("\"").append(searchStr).append("\"");
		searchContent.setText(mSb.toString());
	}
	
	// 取消按钮
	public void setCancleButtonClickListener(View.OnClickListener onClickListener){
		// The button is looked up from view on every call instead of being bound, so this must run
		// after the layout holding cancleBtn has been inflated.
		view.findViewById(R.id.cancleBtn).setOnClickListener(onClickListener);
	}
	
	public void setData(List<EvaluateHistoryEntity> list){
		// Clears the adapter's list and then refills it; addAll throws on a null list, so callers
		// pass an empty list to show no rows.
		adapter.getData().clear();
		adapter.getData().addAll(list);
		adapter.notifyDataSetChanged();
	}
	
	public void addData(List<EvaluateHistoryEntity> list){
		// Appends after the existing rows without clearing them first.
		adapter.getData().addAll(list);
		adapter.notifyDataSetChanged();
	}
}
