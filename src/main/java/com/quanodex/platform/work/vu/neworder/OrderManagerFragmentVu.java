/*
 * Shows an order list in a pull-to-refresh list inside the content layout, with a search bar, an
 * empty-state hint and a hidden radio group; nothing is inflated as a banner. initView sets up the
 * list and routes item taps through an internal listener, which shifts the position before passing
 * it to whatever listener setItemClickListener stored. setData replaces the rows and scrolls to
 * the top, addData appends, and setSelectedItem hands a selection map to the adapter.
 */
package com.quanodex.platform.work.vu.neworder;

import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.OrderManagerAdapter;
import com.quanodex.platform.work.entity.OrderInnerEntity;
import com.quanodex.platform.work.mvp.BannerOnePageVu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderManagerFragmentVu extends BannerOnePageVu {

  @Bind(R.id.count_tv)
  public TextView count_tv;
  @Bind(R.id.saixuan)
  public TextView saixuan;
  @Bind(R.id.consume_radioGroup)
  public RadioGroup consume_radioGroup;
  @Bind(R.id.btn_comfirme)
  public TextView btn_comfirme;
  @Bind(R.id.slidingmenuview)
  public SlidingMenuView slidingmenuview;
  @Bind(R.id.search_edit)
  public LinearLayout search_edit;
  @Bind(R.id.tv_edit_search)
  public TextView tv_edit_search;
  @Bind(R.id.empty_tips_linearlayout)
  public LinearLayout empty_tips_linearlayout;
  @Bind(R.id.empty_tips_textview)
  public TextView empty_tips_textview;
  @Bind(R.id.ctb_btn_back)
  public TextView ctb_btn_back;
  @Bind(R.id.ctb_title_label)
  public TextView ctb_title_label;
  @Bind(R.id.listview)
  public PullToRefreshListView listView;
  public OrderManagerAdapter adapter;
  /**
   * The list given to OrderManagerAdapter; setData and addData change it in place and then notify
   * the adapter.
   */
  private List<OrderInnerEntity> mData = new ArrayList<OrderInnerEntity>();


  private AdapterView.OnItemClickListener itemClickListener;

  @Override
  protected void onCreateBannerView(ViewStub viewStub) {

  }

  @Override
  protected void onCreateContentView(ViewStub viewStub) {
    viewStub.setLayoutResource(R.layout.fragment_orderlist);
    viewStub.inflate();
    ButterKnife.bind(this, view);
    initView();
  }

  private void initView() {
    consume_radioGroup.setVisibility(View.GONE);
    listView.setMode(PullToRefreshBase.Mode.BOTH);
    listView.setBackgroundColor(0xfff0f0e0);
    tv_edit_search.setText(R.string.inputcoursename);
    empty_tips_textview.setText("暂无报读列表");
    adapter = new OrderManagerAdapter(mData);
    listView.setAdapter(adapter);
    // The internal itemClick listener is installed rather than the caller's, so every tap passes
    // through the position shift.
    listView.setOnItemClickListener(itemClick);
  }

  public void setData(List<OrderInnerEntity> mData) {
    this.mData.clear();
    this.mData.addAll(mData);
    adapter.notifyDataSetChanged();

    listView.getRefreshableView().setSelection(0);
  }

  public void addData(List<OrderInnerEntity> mDataMore) {
    this.mData.addAll(mDataMore);
    adapter.notifyDataSetChanged();
  }

  public void setSelectedItem(Map<String, OrderInnerEntity> orderSelectMap) {
    adapter.setSelected(orderSelectMap);
  }

  private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      //因为增加了头部，所以要有个自己调整位置。
      position = position - 1;
      // Taps before setItemClickListener is called, or after it is given null, are dropped.
      if (itemClickListener != null) {
        itemClickListener.onItemClick(parent, view, position, id);
      }
    }
  };

  public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

}
