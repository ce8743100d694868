/*
 * Shows a pull-to-refresh list of one-to-one courses with an empty-tips panel. onCreateContentView
 * creates the list and adapter over the internal data list, which stays the same object; setData
 * copies new items into it and swaps visibility between the list and the empty panel. Callers
 * reach the list and adapter through getters for refresh and item clicks.
 */
package com.quanodex.platform.work.vu.one2one;

import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.OneToOneCourseScheduleAdapter;
import com.quanodex.platform.work.entity.Course;
import com.quanodex.platform.work.mvp.BannerOnePageVu;

import java.util.ArrayList;
import java.util.List;

public class OneToOneCourseScheduleFragmentVu extends BannerOnePageVu {
    public LinearLayout empty;
    private PullToRefreshListView listView;
    /**
     * The adapter is bound to this exact list, so it is changed in place, never replaced.
     */
    private List<Course> data = new ArrayList<>();
    private OneToOneCourseScheduleAdapter adapter;
    private LinearLayout empty_tips_linearlayout;

    @Override
    protected void onCreateContentView(ViewStub contentView) {
        contentView.setLayoutResource(R.layout.fragment_onetoone_course_listview_with_empty_tips);
        View root = contentView.inflate();
        empty_tips_linearlayout = LinearLayout.class.cast(root.findViewById(R.id.empty_tips_linearlayout));
        listView = (PullToRefreshListView) root.findViewById(R.id.listview);
        adapter = new OneToOneCourseScheduleAdapter(data);
        listView.setAdapter(adapter);
    }

    public List<Course> getData() {
        return data;
    }

    public void setData(List<Course> data) {
        // On an empty list only the visibility changes; the old items stay in data and the
        // adapter.
        if(data.isEmpty()){
            listView.setVisibility(View.GONE);
            empty_tips_linearlayout.setVisibility(View.VISIBLE);
        }else {
            empty_tips_linearlayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // Copying in place keeps the adapter's reference valid before notifying it.
            this.data.clear();
            this.data.addAll(data);
            this.adapter.notifyDataSetChanged();
        }
    }

    public PullToRefreshListView getListView() {
        return listView;
    }

    public OneToOneCourseScheduleAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onCreateBannerView(ViewStub contentView) {
        contentView.setLayoutResource(R.layout.f_emptycontent_wrap_height);
        contentView.inflate();
        // The banner area holds the empty-content layout, exposed through the public empty field.
        empty = (LinearLayout)view.findViewById(R.id.item_emptyContent);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        listView.setOnItemClickListener(itemClickListener);
    }
}
