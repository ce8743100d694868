/*
 * Shows arrive/leave-school records read-only in a pull-to-refresh list.
 * onCreateContentLoadingView inflates the layout and binds the annotated fields, but does not call
 * initView. The caller must call initView after that, because initView creates the adapter that
 * setData and addData use. setData replaces the list's contents and addData appends to them.
 */
package com.quanodex.platform.work.vu.schoolmanager;

import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.ArriveLeaveSchoolHistoryAdapter;
import com.quanodex.platform.work.entity.ArriveLeaveSchoolRecordeInner;
import com.quanodex.platform.work.mvp.LazyLoadingFragmentVu;

import java.util.ArrayList;
import java.util.List;

public class ArriveLeaveSchoolHistoryFragmentVu extends LazyLoadingFragmentVu {
    @Override
    protected void onCreateBannerView(ViewStub parent) {}
    @Bind(R.id.listview)
    public PullToRefreshListView mListView;
    @Bind(R.id.empty_tips_textview)
    public TextView empty_tips_textview;
    @Bind(R.id.empty_tips_linearlayout)
    public ViewStub empty_tips_linearlayout;
    private ArriveLeaveSchoolHistoryAdapter adapter;
    @Override
    protected void onCreateContentLoadingView(ViewStub parent) {
        parent.setLayoutResource(R.layout.arrive_leave_school_today);
        parent.inflate();
        // Binding has to follow inflate so the @Bind fields resolve against the views just
        // inflated.
        ButterKnife.bind(this, view);
    }

    /**
     * Clears the adapter's backing list before adding, so only the given records remain
     * afterwards.
     */
    public void setData(List<ArriveLeaveSchoolRecordeInner> list){
        adapter.getData().clear();
        adapter.addData(list);
        adapter.notifyDataSetChanged();
    }
    /**
     * Appends to the records already shown, as for a further page, and keeps the existing rows.
     */
    public void addData(List<ArriveLeaveSchoolRecordeInner> list){
        adapter.addData(list);
        adapter.notifyDataSetChanged();
    }
    /**
     * Needs the bound views. Until this runs, adapter is null and setData or addData would throw.
     */
    public void initView(){
        mListView.getRefreshableView().setSelector(R.drawable.s_color_menu_item);
        mListView.setBackgroundColor(0xfff0f0e0);
        // BOTH lets the list be pulled from the top and from the bottom.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new ArriveLeaveSchoolHistoryAdapter(new ArrayList<ArriveLeaveSchoolRecordeInner>());
        mListView.setAdapter(adapter);
        //空页面显示
        this.empty_tips_textview.setText("暂无到离校记录");
    }
}
