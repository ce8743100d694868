/*
 * Builds the course search screen: a banner with a search box above a content area that switches
 * between a search-type prompt row and a pull-to-refresh result list. Once both stubs are
 * inflated, a caller fills the list with either one-to-one courses or mini-class courses, and each
 * such call installs a fresh adapter. showSearchTips switches back to the prompt. The banner's
 * edit box is looked up by hand, while the content views are bound by ButterKnife.
 */
package com.quanodex.platform.work.vu.one2one;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.layouts.BorderTextView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.MiniClassCourseScheduleAdapter;
import com.quanodex.platform.work.adapter.OneToOneCourseScheduleAdapter;
import com.quanodex.platform.work.entity.Course;
import com.quanodex.platform.work.entity.MiniClassCourse;
import com.quanodex.platform.work.mvp.BannerOnePageVu;

import java.util.List;

/**
 * 搜索
 */
public class CourseSearchVu extends BannerOnePageVu{

    @Bind(R.id.ll_search_type)
    public LinearLayout ll_search_type;
    @Bind(R.id.listview)
    public PullToRefreshListView listView;
    @Bind(R.id.cancleBtn)
    public Button cancel;
    @Bind(R.id.container)
    public LinearLayout container;

    /**
     * Not annotated, so ButterKnife leaves it alone; it is set in onCreateBannerView and stays
     * null until that has run.
     */
    public EditText mEditText;
    @Bind(R.id.search_content)
    BorderTextView searchContent;

    public CourseSearchVu() {
    }

    @Override
    protected void onCreateContentView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.one_to_one_search_content);
        viewStub.inflate();
        // Binding must follow inflate, because the annotated ids only exist in the view tree once
        // the stub has been replaced by its layout.
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onCreateBannerView(ViewStub stub) {
        stub.setLayoutResource(R.layout.c_titlebar_search_1);
        stub.inflate();
        mEditText = (EditText) view.findViewById(R.id.search_edit);
        mEditText.setHint("搜索课程");
    }

    /**
     * Hides the prompt row and shows the list. The new adapter replaces whatever the list showed
     * before, so switching between course types needs no clearing.
     */
    public void setOne2OneData(List<Course> dataList){
        ll_search_type.setVisibility(View.GONE);
        OneToOneCourseScheduleAdapter mAdapter = new OneToOneCourseScheduleAdapter(dataList);
        listView.setAdapter(mAdapter);
        listView.setVisibility(View.VISIBLE);
    }
    public void setMiniClassData(List<MiniClassCourse> list){
        ll_search_type.setVisibility(View.GONE);
        MiniClassCourseScheduleAdapter mAdapter = new MiniClassCourseScheduleAdapter(list);
        listView.setAdapter(mAdapter);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * For input abc the label reads 搜索 "abc"; a null argument is appended as the text null.
     */
    public void setSearchContent(String searchContent){
        StringBuffer sb = new StringBuffer();
        sb.append("搜索").append(" ").append("\"").append(searchContent).append("\"");
        this.searchContent.setText(sb.toString());
    }

    /**
     * Reverses setOne2OneData and setMiniClassData: the prompt row reappears and the list is
     * hidden, though the list keeps its current adapter.
     */
    public void showSearchTips() {
        ll_search_type.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }
}
