/*
 * Drives the view side of a subscriber search page: the banner holds a search EditText and a
 * cancel button, and the content holds a pull-to-refresh list plus a line echoing the query.
 * onCreateBannerView and onCreateContentView inflate the two stubs and wire up the views. Callers
 * then attach text, key and click listeners and push results through setData or addData, both of
 * which rely on the adapter built during content creation.
 */
package com.quanodex.platform.work.vu.subsecribermanager;

import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.SubSecriberManagerAdapter;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.mvp.BannerOnePageVu;

import java.util.ArrayList;
import java.util.List;

public class SubSecriberSearchFragmentVu extends BannerOnePageVu {


    public TextView searchContent;
    public LinearLayout empty_tips_linearlayout;

    public PullToRefreshListView listView;
    public SubSecriberManagerAdapter adapter;
    private List<CustomerEntity> mData;
    public EditText mEditText;
    private View bannerView;
    private StringBuffer mSb;

    /**
     * Replaces the list contents: clearing before adding means the list shows only the new rows,
     * and an empty list leaves it blank.
     */
    public void setData(List<CustomerEntity> list) {
        adapter.getData().clear();
        adapter.getData().addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends rows after the existing ones without clearing, then redraws the list.
     */
    public void addData(List<CustomerEntity> list) {
        adapter.getData().addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreateContentView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.fragment_searchsubsecriber);
        viewStub.inflate();
        searchContent = (TextView) view.findViewById(R.id.search_content);
        empty_tips_linearlayout = (LinearLayout) view.findViewById(R.id.empty_tips_linearlayout);
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        // The alpha byte is 0x00, so the list background is fully transparent.
        listView.setBackgroundColor(0x00f0f0e0);
        // BOTH enables pulling to refresh from the top and from the bottom of the list.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        mData = new ArrayList<CustomerEntity>();
        adapter = new SubSecriberManagerAdapter(mData);
        listView.setAdapter(adapter);

    }

    @Override
    protected void onCreateBannerView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.c_titlebar_search_1);
        bannerView = viewStub.inflate();
        mEditText = (EditText) view.findViewById(R.id.search_edit);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mEditText.addTextChangedListener(watcher);
    }

    public void addEditSetOnKeyListener(View.OnKeyListener listener) {
        mEditText.setOnKeyListener(listener);
    }

    /**
     * Builds the label text, so text abc gives 搜索 "abc"; a new buffer on each call keeps earlier
     * queries out of the label.
     */
    public void setSearchContent(String text) {
        mSb = new StringBuffer();
        mSb.append("搜索").append(" ").append("\"").append(text).append("\"");
        searchContent.setText(mSb.toString());
    }

    /**
     * The cancel button is looked up under view on every call, so this works only once the banner
     * has been inflated.
     */
    public void setCancleButtonClickListener(View.OnClickListener onClickListener) {
        view.findViewById(R.id.cancleBtn).setOnClickListener(onClickListener);
    }

}
