/*
 * Shows contract search results in a pull-to-refresh list under a search title bar, with a text
 * field for the query and a label that echoes it. After onCreateContentView binds the views and
 * builds the adapter, the host sends results through setData for a new search or addData for
 * further pages. The host also attaches its key, text and item-button listeners to the field and
 * the adapter.
 */
package com.quanodex.platform.work.vu.newcontract;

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
import com.quanodex.platform.work.adapter.ContractListAdapter;
import com.quanodex.platform.work.entity.ContractListItemEntity;
import com.quanodex.platform.work.inter.TextWatcherImpl;
import com.quanodex.platform.work.mvp.BannerOnePageVu;

import java.util.ArrayList;
import java.util.List;

/**
 * 合同搜索
 */
public class ContractSearchFragmentVu extends BannerOnePageVu {
  @Bind(R.id.search_edit)
  public EditText mEditText;
  @Bind(R.id.empty_tips_linearlayout)
  public LinearLayout empty_tips_linearlayout;
  public ContractListAdapter adapter;
  @Bind(R.id.listview)
  public PullToRefreshListView listView;
  @Bind(R.id.search_content)
  public TextView searchContent;
  private StringBuffer mSb;

  @Override protected void onCreateContentView(ViewStub viewStub) {
    viewStub.setLayoutResource(R.layout.fragment_searchsubsecriber);
    viewStub.inflate();
    ButterKnife.bind(this, view);
    initView();
  }

  @Override protected void onCreateBannerView(ViewStub bannerStub) {
    bannerStub.setLayoutResource(R.layout.c_titlebar_search_1);
    bannerStub.inflate();
  }

  public void initView() {
    mEditText.setHint(view.getResources().getString(R.string.input_student_name));
    // Focus goes to the field at once, so typing can start without a tap.
    mEditText.requestFocus();
    adapter = new ContractListAdapter(new ArrayList<ContractListItemEntity>());
    listView.setAdapter(adapter);
    // The ff alpha byte makes the light background opaque.
    listView.setBackgroundColor(0xfff0f0e0);
    // BOTH enables pulling at the top and the bottom, which pairs with setData for a fresh result
    // set and addData for appended pages.
    listView.setMode(PullToRefreshBase.Mode.BOTH);
  }

  public void setCancleButtonClickListener(View.OnClickListener clickListener) {
    // Looks up the cancel button in the whole inflated view, so this works only after
    // onCreateContentView has run.
    view.findViewById(R.id.cancleBtn).setOnClickListener(clickListener);
  }

  public void setData(List<ContractListItemEntity> mData) {
    adapter.getData().clear();
    adapter.getData().addAll(mData);
    adapter.notifyDataSetChanged();

    // A new result set returns the list to its first row; addData leaves the scroll position
    // alone.
    listView.getRefreshableView().setSelection(0);
  }

  public void addData(List<ContractListItemEntity> mData) {
    adapter.getData().addAll(mData);
    adapter.notifyDataSetChanged();
  }

  public void setSearchContent(String name) {
    // Builds the label as 搜索, a space and the quoted name, e.g. abc gives 搜索 "abc"; a new buffer
    // is made on each call.
    mSb = new StringBuffer();
    mSb.append("搜索")
            .append(" ")
            .append("\"")
            .append(name)
            .append("\"");
    searchContent.setText(mSb.toString());
  }

  public void setOnKeyListener(View.OnKeyListener listener) {
    mEditText.setOnKeyListener(listener);
  }

  public void setTextWatcher(TextWatcherImpl textWatcher) {
    mEditText.addTextChangedListener(textWatcher);
  }


  /**
   * 查看合同
   */
  public void setReadContract(View.OnClickListener clickListener) {
    adapter.setReadContract(clickListener);
  }

  /**
   * 支付合同
   */
  public void setPaidContract(View.OnClickListener clickListener) {
    adapter.setPaidContract(clickListener);
  }
}
