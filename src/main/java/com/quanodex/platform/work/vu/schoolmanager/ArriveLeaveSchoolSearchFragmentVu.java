/*
 * Search page for arrive/leave records: a search title bar with a text field above a result list.
 * initView(type) must be called first, because it looks up every view field and picks the adapter.
 * Type 0 gives today's checkable rows with a visible control view; any other type gives read-only
 * history rows. In type 0 mode, tapping a row toggles its checkbox, and the check listener keeps
 * studentIds in step. getStudentIds turns that list into a comma-separated string for submission,
 * and clearSubmitData empties it. setData and addData replace or extend the adapter's rows.
 */
package com.quanodex.platform.work.vu.schoolmanager;

import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.layouts.BorderTextView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.ArriveLeaveSchoolHistoryAdapter;
import com.quanodex.platform.work.adapter.ArriveLeaveSchoolTodayAdapter;
import com.quanodex.platform.work.entity.ArriveLeaveSchoolRecordeInner;
import com.quanodex.platform.work.entity.SubmitArriveLeaveSchoolInner;
import com.quanodex.platform.work.inter.TextWatcherImpl;
import com.quanodex.platform.work.mvp.BannerOnePageVu;

import java.util.ArrayList;
import java.util.List;

public class ArriveLeaveSchoolSearchFragmentVu extends BannerOnePageVu{
    @Override
    protected void onCreateContentView(ViewStub parent) {
        parent.setLayoutResource(R.layout.fragment_searchsubsecriber);
        parent.inflate();
    }

    @Override
    protected void onCreateBannerView(ViewStub parent) {
        parent.setLayoutResource(R.layout.c_titlebar_search_1);
        parent.inflate();
    }

    /**
     * These view fields are filled by findViewById in initView and stay null until it runs.
     */
    public TextView searchContent;
    public LinearLayout empty_tips_linearlayout;
    public PullToRefreshListView listView;
    public TextView control_view;
    private MyBaseAdapter adapter;
    /**
     * 0 selects the checkable today mode; every other value selects history mode.
     */
    private int type;


    public EditText mEditText;
    public void initView(int type){
        this.type = type;
        searchContent = (TextView) view.findViewById(R.id.search_content);
        empty_tips_linearlayout = (LinearLayout) view.findViewById(R.id.empty_tips_linearlayout);
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        // The view is cast to BorderTextView, though it is kept in a TextView field.
        control_view = (BorderTextView) view.findViewById(R.id.control_view);
        mEditText = (EditText) view.findViewById(R.id.search_edit);
        mEditText.setHint(view.getResources().getString(R.string.input_student_name));
        mEditText.requestFocus();
        listView.setBackgroundColor(0xfff0f0e0);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // Only type 0 shows the control view and registers row clicks. In history mode the rows
        // have no click handling, and no ids can be collected.
        if (type == 0) {
            control_view.setVisibility(View.VISIBLE);
            adapter = new ArriveLeaveSchoolTodayAdapter(new ArrayList<ArriveLeaveSchoolRecordeInner>(),onCheckChangeListener);
            listView.setOnItemClickListener(onItemClickListener);
            listView.setAdapter(adapter);
        }else{
            adapter = new ArriveLeaveSchoolHistoryAdapter(new ArrayList<ArriveLeaveSchoolRecordeInner>());
            listView.setAdapter(adapter);
        }
    }

    /**
     * Looks up the view by id on every call, so it works only once the layout containing cancleBtn
     * has been inflated.
     */
    public void setCancleButtonClickListener(View.OnClickListener listener){
        view.findViewById(R.id.cancleBtn).setOnClickListener(listener);
    }

    /**
     * Created lazily on the first check change, so it stays null until a checkbox is used.
     */
    private List<Integer> studentIds;

    /**
     * The adapter is given this listener. Each checkbox's tag must be the record of its row,
     * because it is cast here. Checking adds the student id only if it is absent, which avoids
     * duplicates. The (Object) cast selects remove(Object), so unchecking id 7 removes the value 7
     * and not the element at index 7. The checked state is also written back to the record.
     */
    private CompoundButton.OnCheckedChangeListener onCheckChangeListener =  new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            if (studentIds==null){
                studentIds = new ArrayList<>();
            }
            ArriveLeaveSchoolRecordeInner data = (ArriveLeaveSchoolRecordeInner) buttonView.getTag();
            int id= data.getStudent_id();
            if (isChecked){
                if (!studentIds.contains(id))
                    studentIds.add(id);
                data.setChecked(true);
            }else{
                studentIds.remove((Object)id);
                data.setChecked(false);
            }

        }
    };

    /**
     * setChecked triggers the change listener registered on that checkbox, so a row tap updates
     * studentIds just as a direct tap does.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_arrive_leave);
            if (checkBox.isChecked()){
                checkBox.setChecked(false);
            }else{
                checkBox.setChecked(true);
            }
        }
    };

    /**
     * Joins the ids in the order they were checked. The loop stops one short so that the last id
     * is added without a trailing comma: [3, 7, 12] becomes "3,7,12". Returns null when nothing is
     * selected, including before any checkbox was touched.
     */
    public StringBuffer getStudentIds(){
        StringBuffer sb = new StringBuffer();
        if (studentIds!=null&&!studentIds.isEmpty()){
            for (int i=0;i<studentIds.size()-1;i++){
                sb.append(studentIds.get(i));
                sb.append(",");
            }
            sb.append(studentIds.get(studentIds.size()-1));
        }else{
            return null;
        }
        return sb;
    }

    /**
     * Empties only the id list; the records' checked flags are left as they are.
     */
    public void clearSubmitData(){
        if (studentIds!=null){
            studentIds.clear();
        }
    }

    /**
     * Clears the current rows before adding, so that a new search shows only its own results.
     */
    public void setData(List<ArriveLeaveSchoolRecordeInner> list){
        adapter.getData().clear();
        adapter.addData(list);
        adapter.notifyDataSetChanged();
    }

    public void addData(List<ArriveLeaveSchoolRecordeInner> list){
        adapter.addData(list);
        adapter.notifyDataSetChanged();
    }

    private StringBuffer mSb;
    /**
     * Shows the label, a space, and the search term in double quotes. Must run after initView,
     * since searchContent is null before that.
     */
    public void setSearchContent(String searchName){
        mSb = new StringBuffer();
        mSb.append("搜索").append(" ").append("\"").append(searchName).append("\"");
        searchContent.setText(mSb.toString());
    }

    public void setOnKeyListener(View.OnKeyListener onKeyListener){
        mEditText.setOnKeyListener(onKeyListener);
    }

    /**
     * Each call adds another watcher rather than replacing the previous one.
     */
    public void setTextWatcher(TextWatcherImpl watcherImpl){
        mEditText.addTextChangedListener(watcherImpl);
    }
    public void setSmsErrorMessage(List<SubmitArriveLeaveSchoolInner> errorList){
        if (adapter!=null){
            // Class.cast throws a ClassCastException unless the page was set up with type 0, so
            // this call holds only in today mode.
            ArriveLeaveSchoolTodayAdapter adapter = ArriveLeaveSchoolTodayAdapter.class.cast(this.adapter);
            adapter.setSmsErrorMessage(errorList);
        }
    }
}
