/*
 * Drives a search screen that looks up entries by student name, with a search title bar over a
 * pull-to-refresh list backed by an EvaluateCourseAdapter. The owner reads and writes the query
 * text, attaches key, text and cancel listeners, and shows the search label. It then either
 * replaces the list with setData or appends a further page with addData.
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
import com.quanodex.platform.work.adapter.EvaluateCourseAdapter;
import com.quanodex.platform.work.mvp.BannerOnePageVu;

import java.util.ArrayList;
import java.util.List;

public class EvaluateCourseSearchFragmentVu extends BannerOnePageVu {

    @Bind(R.id.search_content)
    public TextView searchContent;
    @Bind(R.id.listview)
    public PullToRefreshListView listView;
    @Bind(R.id.control_view)
    public TextView control_view;

    @Bind(R.id.search_edit)
    public EditText mEditText;
    private StringBuffer mSb;
    @Bind(R.id.empty_tips_linearlayout)
    public LinearLayout empty_tips_linearlayout;
    public EvaluateCourseAdapter adapter;

    @Override
    protected void onCreateContentView(ViewStub v) {
        v.setLayoutResource(R.layout.fragment_searchsubsecriber);
        v.inflate();
        ButterKnife.bind(this, view);
        listView.setBackgroundColor(0xfff0f0e0);
        // BOTH allows pulling from the top and from the bottom, so the owner can both refresh the
        // list and load more pages.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        control_view.setText(R.string.done);
        mEditText.setHint(R.string.input_student_name);
        // The adapter starts with an empty list, so nothing is shown until setData or addData is
        // called.
        adapter=new EvaluateCourseAdapter(new ArrayList());
        listView.setAdapter(adapter);
    }

    /**
     * Reads the edit text. Note the similar names: setSearchcontent below writes the edit text,
     * while setSearchContent writes the label.
     */
    public String getSearchcontent() {
        return mEditText.getText().toString();
    }

    public void setSearchcontent(String s) {
        mEditText.setText(s);
    }

    @Override
    protected void onCreateBannerView(ViewStub v) {
        v.setLayoutResource(R.layout.c_titlebar_search_1);
        v.inflate();
    }

    public void addTextChangedListener(TextWatcher l) {
        mEditText.addTextChangedListener(l);
    }

    public void addEditSetOnKeyListener(View.OnKeyListener l) {
        mEditText.setOnKeyListener(l);
    }

    public void setSearchContent(String content) {
        mSb = new StringBuffer();
        // Builds a fixed prefix, a space and the query in double quotes; for example, content abc
        // gives the prefix followed by "abc".
        mSb.append("搜索").append(" ").append("\"").append(content).append("\"");
        searchContent.setText(mSb.toString());
    }

    public void setCancleButtonClickListener(View.OnClickListener l) {
        // The button is looked up by id on each call, so it works only once the layout containing
        // cancleBtn has been inflated into view.
        view.findViewById(R.id.cancleBtn).setOnClickListener(l);
    }
    /**
     * Replaces every row. addData instead keeps the existing rows and appends new ones, as for the
     * next page after a pull-up.
     */
    public void setData(List l) {
        adapter.getData().clear();
        adapter.getData().addAll(l);
        adapter.notifyDataSetChanged();
    }

    public void addData(List l) {
        adapter.getData().addAll(l);
        adapter.notifyDataSetChanged();
    }


}
