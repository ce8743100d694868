/*
 * Builds a score-search screen with a search title bar holding an edit field and a cancel button,
 * a label that echoes the query, and a list of Score rows in a StudentScoreAdapter with pulling
 * turned off. The controller reads and writes the query and attaches key, text and cancel
 * listeners through the public methods. It then replaces the list with setData or appends a page
 * with addData, passing a ScoreListResult.
 */
package com.quanodex.platform.work.vu.studentmanger;

import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.layouts.BorderTextView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.StudentScoreAdapter;
import com.quanodex.platform.work.entity.Score;
import com.quanodex.platform.work.entity.ScoreListResult;
import com.quanodex.platform.work.mvp.BannerOnePageVu;

import java.util.ArrayList;
import java.util.List;

public class StudentScoreSearchFragmentVu extends BannerOnePageVu {
     public EditText mEditText;
     public View bannerView;
     public PullToRefreshListView listView;
     public StudentScoreAdapter adapter;
     public TextView searchContent;
     /**
      * Rebuilt on every setSearchContent call, so no text carries over between queries.
      */
     private StringBuffer mSb;
     public LinearLayout empty_tips_linearlayout;
     private List<Score> mData;
     public BorderTextView borderTextView;

     @Override
     protected void onCreateContentView(ViewStub parent) {
          parent.setLayoutResource(R.layout.fragment_searchsubsecriber);
          parent.inflate();
          searchContent= (TextView) view.findViewById(R.id.search_content);//显示标题
          empty_tips_linearlayout= (LinearLayout) view.findViewById(R.id.empty_tips_linearlayout);
          listView= (PullToRefreshListView) view.findViewById(R.id.listview);//刷新控件
          // Uses the same id as searchContent, so both fields refer to one view.
          borderTextView= (BorderTextView) view.findViewById(R.id.search_content);//搜索"XXX"
          listView.setBackgroundColor(0xfff0f0e0);
          // DISABLED turns off both pull directions, so the list changes only through setData or
          // addData.
          listView.setMode(PullToRefreshBase.Mode.DISABLED);
          mData=new ArrayList<>();
          adapter=new StudentScoreAdapter(mData);
          listView.setAdapter(adapter);
     }

     @Override
     protected void onCreateBannerView(ViewStub parent) {
          parent.setLayoutResource(R.layout.c_titlebar_search_1);
          bannerView = parent.inflate();
          // The edit field lives in the title bar layout, so the query and listener methods below
          // need onCreateBannerView to have run.
          mEditText = (EditText) view.findViewById(R.id.search_edit);
          mEditText.setHint(R.string.student_score_search);
     }

     public String getSearchcontent() {
          return mEditText.getText().toString();
     }

     public void setSearchcontent(String value) {
         mEditText.setText(value);
     }

     public void addTextChangedListener(TextWatcher textChangedListener){
          mEditText.addTextChangedListener(textChangedListener);
     }

     public void addEditSetOnKeyListener(View.OnKeyListener onKeyListener) {
          mEditText.setOnKeyListener(onKeyListener);
     }

     /**
      * Wraps the name in quotes after the search word; for example, "Li" becomes 搜索 "Li".
      */
     public void setSearchContent(String name){
          mSb=new StringBuffer();
          mSb.append("搜索").append(" ").append("\"").append(name).append("\"");
          searchContent.setText(mSb.toString());
     }
     //取消键
     public void setCancleButtonClickListener(View.OnClickListener onClick){
          view.findViewById(R.id.cancleBtn).setOnClickListener(onClick);
     }

     /**
      * Replaces the rows: with 5 rows shown and 3 results, the list ends with 3.
      */
     public void setData(ScoreListResult scoreListResult) {
          adapter.getData().clear();
          adapter.getData().addAll(scoreListResult.getDatas());
          adapter.notifyDataSetChanged();
     }

     /**
      * Appends a page: 5 shown plus 3 results gives 8 rows.
      */
     public void addData(ScoreListResult scoreListResult) {
          adapter.getData().addAll(scoreListResult.getDatas());
          adapter.notifyDataSetChanged();
     }

}
