/*
 * Builds the student search screen. onCreateBannerView inflates a search title bar, and
 * onCreateContentView inflates the result list and binds the fields. It then gives the
 * pull-to-refresh list an empty EvaluateStudyStudentListAdapter and shows the done control.
 * Callers attach the text, key, done and cancel handlers and push results in through setData or
 * addData. All of these need both stubs inflated first.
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
import com.quanodex.platform.work.adapter.EvaluateStudyStudentListAdapter;
import com.quanodex.platform.work.entity.EvaluateStudyStudentList;
import com.quanodex.platform.work.mvp.BannerOnePageVu;

import java.util.ArrayList;
import java.util.List;

public class EvaluateStudyStudentListSearchFragmentVu extends BannerOnePageVu {
    @Bind(R.id.listview)
    public PullToRefreshListView listView;
    public EvaluateStudyStudentListAdapter adapter;
    @Bind(R.id.control_view)
    public TextView control_view;
    @Bind(R.id.empty_tips_linearlayout)
    public LinearLayout empty_tips_linearlayout;
    @Bind(R.id.search_edit)
    public EditText mEditText;
    @Bind(R.id.search_content)
    public TextView searchContent;
    /**
     * Replaced by a new buffer on each setSearchContent call, so text from an earlier search never
     * carries over.
     */
    private StringBuffer mSb;

    @Override
    protected void onCreateBannerView(ViewStub stub) {
        stub.setLayoutResource(R.layout.c_titlebar_search_1);
         stub.inflate();
    }

    @Override
    protected void onCreateContentView(ViewStub stub) {
        stub.setLayoutResource(R.layout.fragment_searchsubsecriber);
        stub.inflate();
        // Runs after both stubs are inflated, since R.id.control_view and the search field are expected
        // in the inflated views.
        ButterKnife.bind(this, view);

        listView.setBackgroundColor(0xfff0f0e0);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new EvaluateStudyStudentListAdapter(new ArrayList<EvaluateStudyStudentList>());
        listView.setAdapter(adapter);
        // control_view is made visible here with the done label; its click handling comes only
        // from setDoneClickListener.
        control_view.setText(R.string.done);
        control_view.setVisibility(View.VISIBLE);
        mEditText.setHint(R.string.search_student_manager);

    }
     /**
      * Reads the edit field, whereas setSearchContent, whose name differs only in case, writes the
      * separate searchContent label.
      */
     public String getSearchcontent(){
         return mEditText.getText().toString();
     }
     /**
      * Setting the text this way also fires any TextWatcher added through addTextChangedListener.
      */
     public void  setSearchcontent(String seacherContent){
         mEditText.setText(seacherContent);
     }

    public void addTextChangedListener(TextWatcher textWatcher){
        mEditText.addTextChangedListener(textWatcher);
    }
    /**
     * setOnKeyListener replaces any earlier key listener, unlike addTextChangedListener, which
     * adds watchers alongside existing ones.
     */
    public void addEditSetOnKeyListener(View.OnKeyListener onKeyListener){
        mEditText.setOnKeyListener(onKeyListener);
    }
    /**
     * Builds the fixed prefix 搜索, a space, then the term in double quotes, so passing ab shows 搜索
     * "ab"; a null term shows as the text null inside the quotes.
     */
    public void setSearchContent(String searchcontent){
        mSb = new StringBuffer();
        String str  = mSb.append("搜索").append(" ").append("\"").append(searchcontent).append("\"").toString();
        searchContent.setText(str);
    }
    public void setCancleButtonClickListener(View.OnClickListener onClickListener){
        // Looked up in view on each call instead of being bound, so an absent cancleBtn id
        // surfaces here as a NullPointerException.
        view.findViewById(R.id.cancleBtn).setOnClickListener(onClickListener);
    }

    /**
     * Clears and then refills the adapter's list with one notify, so the shown results equal data
     * exactly.
     */
    public void setData(List<EvaluateStudyStudentList> data) {
        adapter.getData().clear();
        adapter.getData().addAll(data);
        adapter.notifyDataSetChanged();
    }

    public void addData(List<EvaluateStudyStudentList> data) {
        adapter.getData().addAll(data);
        adapter.notifyDataSetChanged();
    }

    public EvaluateStudyStudentList getAdapterItem(int position) {
        return adapter.getItem(position);
    }
    public void setDoneClickListener(View.OnClickListener onClickListener){
        control_view.setOnClickListener(onClickListener);
    }
}
