/*
 * Shows a pull-to-refresh list of small-class course entries, with an empty-state panel in its
 * place when there are none. The content stub builds the list, the empty panel and an adapter over
 * the data field. setData then swaps which one is visible and refreshes the adapter's rows.
 */
package com.quanodex.platform.work.vu.miniclass;

import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.MiniClassCourseScheduleAdapter;
import com.quanodex.platform.work.entity.MiniClassCourse;
import com.quanodex.platform.work.mvp.BannerOnePageVu;

import java.util.ArrayList;
import java.util.List;

public class MiniClassCourseScheduleFragmentVu extends BannerOnePageVu {

    private LinearLayout empty_tips_linearlayout;
    private PullToRefreshListView listView;

    private List<MiniClassCourse> data = new ArrayList<MiniClassCourse>();
    private MiniClassCourseScheduleAdapter adapter;


    @Override
    protected void onCreateContentView(ViewStub parent) {
        parent.setLayoutResource(R.layout.fragment_onetoone_course_listview_with_empty_tips);
        View view = parent.inflate();
        empty_tips_linearlayout = LinearLayout
                .class
                .cast(view
                        .findViewById(R.id.empty_tips_linearlayout));
        listView = PullToRefreshListView.class.cast(view
                .findViewById(R.id.listview));
        adapter = new MiniClassCourseScheduleAdapter(data);
        listView.setAdapter(adapter);
    }

    public List<MiniClassCourse> getData() {
        return data;
    }

    /**
     * Null is ignored. An empty list only switches to the empty panel and leaves the adapter's old
     * rows in place; a non-empty list replaces the adapter's rows and notifies the list.
     */
    public void setData(List<MiniClassCourse> data) {
        if (data==null){
            return;
        }
        if (data.isEmpty()) {
            listView.setVisibility(View.GONE);
            empty_tips_linearlayout.setVisibility(View.VISIBLE);
        } else {
            empty_tips_linearlayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter.getData().clear();
            adapter.getData().addAll(data);
            adapter.notifyDataSetChanged();
        }
    }
    public PullToRefreshListView getListView() {
        return listView;
    }

    /**
     * Inflates an empty-content strip into the banner stub and keeps it in the public empty field,
     * looked up through the page's root view.
     */
    @Override
    protected void onCreateBannerView(ViewStub parent) {
        parent.setLayoutResource(R.layout.f_emptycontent_wrap_height);
        parent.inflate();
        empty = (LinearLayout) view.findViewById(R.id.item_emptyContent);
    }
    public LinearLayout empty;

    /**
     * listView is set in onCreateContentView, so this must be called after it.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
       listView.setOnItemClickListener(listener);
    }

}
