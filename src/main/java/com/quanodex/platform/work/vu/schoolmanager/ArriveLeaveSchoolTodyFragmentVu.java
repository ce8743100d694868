/*
 * Lazily loaded list of today's arrive/leave records whose rows can be checked to collect student
 * ids. Creating the content view inflates and binds the layout and then calls initView at once.
 * That builds the adapter and hands it the check listener. Tapping a row toggles its checkbox, and
 * the listener then adds or removes the student id in studentIds. getStudentIds joins the ids with
 * commas, and clearSubmitData empties them. setData and addData replace or extend the rows.
 */
package com.quanodex.platform.work.vu.schoolmanager;

import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.ArriveLeaveSchoolTodayAdapter;
import com.quanodex.platform.work.entity.ArriveLeaveSchoolRecordeInner;
import com.quanodex.platform.work.entity.SubmitArriveLeaveSchoolInner;
import com.quanodex.platform.work.mvp.LazyLoadingFragmentVu;

import java.util.ArrayList;
import java.util.List;

public class ArriveLeaveSchoolTodyFragmentVu extends LazyLoadingFragmentVu {
    @Override
    protected void onCreateBannerView(ViewStub parent) {}
    @Bind(R.id.listview)
    public PullToRefreshListView mListView;
    @Bind(R.id.empty_tips_linearlayout)
    public ViewStub empty_tips_linearlayout;
    private ArriveLeaveSchoolTodayAdapter adapter;
    @Override
    protected void onCreateContentLoadingView(ViewStub parent) {
        parent.setLayoutResource(R.layout.arrive_leave_school_today);
        parent.inflate();
        ButterKnife.bind(this, view);
        // Calling initView here means the adapter exists as soon as the content view is created.
        // setData or addData before that point would meet a null adapter.
        initView();
    }

    /**
     * The null check lets this be called safely before the content view has been created.
     */
    public void setSmsErrorMessage(List<SubmitArriveLeaveSchoolInner> errorList){
        if (adapter!=null){
            adapter.setSmsErrorMessage(errorList);
        }
    }

    /**
     * Clears only the collected ids; the records keep their checked flags.
     */
    public void clearSubmitData(){
        if (studentIds!=null){
            studentIds.clear();
        }
    }

    public void initView(){
        mListView.setBackgroundColor(0xfff0f0e0);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter gets the check listener here, so checkbox changes reach studentIds.
        adapter = new ArriveLeaveSchoolTodayAdapter(new ArrayList<ArriveLeaveSchoolRecordeInner>(),onCheckChangeListener);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Stays null until the first checkbox change creates it.
     */
    private List<Integer> studentIds;

    /**
     * Each checkbox's tag must be the record of its row. Checking adds the student id once.
     * Unchecking removes it by value through remove(Object), so id 7 is removed as a value and not
     * as index 7. The state is mirrored onto the record's checked flag.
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
     * setChecked fires the checkbox's change listener, so a row tap updates studentIds too.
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
     * Joins the ids in the order they were checked, with no trailing comma: [5, 9] becomes "5,9".
     * Returns null if nothing has been selected.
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
     * Replaces all rows: the backing list is cleared, then the new records are added.
     */
    public void setData(List<ArriveLeaveSchoolRecordeInner> list){
        adapter.getData().clear();
        adapter.addData(list);
        adapter.notifyDataSetChanged();
    }
    /**
     * Appends the records after those already shown.
     */
    public void addData(List<ArriveLeaveSchoolRecordeInner> list){
        adapter.addData(list);
        adapter.notifyDataSetChanged();
    }
}
