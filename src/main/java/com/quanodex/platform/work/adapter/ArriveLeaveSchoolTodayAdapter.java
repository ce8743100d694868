/*
 * Lists today's arrival and departure records with a checkbox per student and marks students whose
 * SMS submission failed. setSmsErrorMessage stores the failed results, builds an id list
 * index-aligned with them and refreshes the list. setEntity looks each student up in that id list
 * and shows the matching error on the name field; clicking the field opens a dialog with the
 * message. The checkbox listener passed to the constructor is shared by all rows and finds its
 * row's entity through the checkbox tag.
 */
package com.quanodex.platform.work.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.android.utils.StringUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.ArriveLeaveSchoolRecordeInner;
import com.quanodex.platform.work.entity.SubmitArriveLeaveSchoolInner;
import com.quanodex.platform.work.widget.ComfrimeDialogDelegate;

import java.util.ArrayList;
import java.util.List;

public class ArriveLeaveSchoolTodayAdapter extends MyBaseAdapter<ArriveLeaveSchoolRecordeInner,ArriveLeaveSchoolTodayAdapter.MyHistoryViewHolder> {
    private CompoundButton.OnCheckedChangeListener onCheckChangeListener;
    /**
     * Failed submission results; element i pairs with element i of errorIds.
     */
    private List<SubmitArriveLeaveSchoolInner> smsErrorMessage;
    private List<Integer> errorIds;

    public ArriveLeaveSchoolTodayAdapter(ArrayList<ArriveLeaveSchoolRecordeInner> mdata, CompoundButton.OnCheckedChangeListener onCheckChangeListener) {
        super(mdata);
        this.onCheckChangeListener = onCheckChangeListener;
    }

    /**
     * Passing null or an empty list clears every error mark on the next bind. errorIds is reused
     * and cleared so its indexes match the current list. If an id appears twice, indexOf finds the
     * first message.
     */
    public void setSmsErrorMessage (List<SubmitArriveLeaveSchoolInner> smsErrorMessage){
        this.smsErrorMessage = smsErrorMessage;
        if(this.errorIds == null){
            this.errorIds = new ArrayList<>();
        }
        this.errorIds.clear();

        if(smsErrorMessage != null){
            for(SubmitArriveLeaveSchoolInner entity : smsErrorMessage){
                this.errorIds.add(Integer.valueOf(entity.getId()));
            }
        }
        // Rebinds visible rows so the new error marks appear.
        notifyDataSetChanged();
    }

    @Override
    protected MyHistoryViewHolder getViewHolder() {
        return new MyHistoryViewHolder();
    }

    @Override
    protected View initView(MyHistoryViewHolder holder, int postion, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.school_manager_today_itemlayout, parent, false);
        holder.arriveTime = (TextView) view.findViewById(R.id.tv_arrive_school_time);
        holder.leaveTime = (TextView) view.findViewById(R.id.tv_leave_school_time);
        holder.studentName = (EditText) view.findViewById(R.id.tv_stu_name);
        holder.studentManagerName = (TextView) view.findViewById(R.id.tv_stumanager_name);
        holder.courseBeginTime = (TextView) view.findViewById(R.id.tv_course_begin_time);
        holder.courseEndTime = (TextView) view.findViewById(R.id.tv_course_end_time);
        holder.cb = (CheckBox) view.findViewById(R.id.cb_arrive_leave);
        // Attached once per inflated view; the tag set in setEntity tells it which entity is
        // meant.
        holder.cb.setOnCheckedChangeListener(onCheckChangeListener);
        return view;
    }

    @Override
    protected void setEntity(MyHistoryViewHolder result, int postion, View view, ArriveLeaveSchoolRecordeInner entity) {
        // The tag is set before setChecked below, so if that call fires the shared listener during
        // binding, the listener sees this row's entity.
        result.cb.setTag(entity);
        String arriveTime = entity.getArrive_time();
        String leaveTime = entity.getLeave_time();
        String courseBeginTime = entity.getFirst_course_start_time();
        String courseEndTime = entity.getLast_course_end_time();
        result.arriveTime.setText("到校记录:"+(StringUtils.isEmpty(arriveTime) ? "暂无" : arriveTime));
        result.leaveTime.setText("离校记录:"+(StringUtils.isEmpty(leaveTime) ? "暂无" : leaveTime));
        result.studentName.setText(entity.getStudent_name());
        // A blank manager name, or one containing the text "null" anywhere, shows only the label.
        if(StringUtils.isEmpty(entity.getStudy_manager_name())){
            result.studentManagerName.setText("学管师:");
        }else{
            if(!entity.getStudy_manager_name().contains("null"))
                result.studentManagerName.setText("学管师:"+entity.getStudy_manager_name());
            else
                result.studentManagerName.setText("学管师:");
        }
        result.courseBeginTime.setText("首课开始:"+(StringUtils.isEmpty(courseBeginTime) ? "暂无" : courseBeginTime));
        result.courseEndTime.setText("尾课结束:"+(StringUtils.isEmpty(courseEndTime) ? "暂无" : courseEndTime));

        // errorIds is read only in the else branch. That branch runs only after setSmsErrorMessage
        // has created errorIds from a non-empty list.
        if(this.smsErrorMessage == null || this.smsErrorMessage.isEmpty()){
            result.studentName.setError(null);
            result.studentName.setOnClickListener(null);
        }else{
            // The student's index in errorIds selects the message. For example, if errorIds is [7,
            // 12] and the student id is 12, message 1 becomes the field error and is also stored
            // in the tag for the click dialog.
            if(errorIds.contains(entity.getStudent_id())) {
                result.studentName.setError(smsErrorMessage.get(errorIds.indexOf(Integer.valueOf(entity.getStudent_id())))
                        .getOperationMessage());
                result.studentName.setTag(smsErrorMessage.get(errorIds.indexOf(Integer.valueOf(entity.getStudent_id())))
                        .getOperationMessage());
                // Only rows with an error get a click listener; the others have it cleared so a
                // reused view keeps no old one.
                result.studentName.setOnClickListener(clickListener);
            }else{
                result.studentName.setError(null);
                result.studentName.setOnClickListener(null);
            }
        }

        // The checkbox state follows the entity, because the view may have been used for another
        // row before.
        if (entity.isChecked()) {
            result.cb.setChecked(true);
            
        } else {
            result.cb.setChecked(false);
        }
    }

    /**
     * Opens a confirmation dialog showing the error message stored as the clicked view's tag,
     * which must be a String.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          	new ComfrimeDialogDelegate(v.getContext(), (String) v.getTag()).show();
        }
    };

    public class MyHistoryViewHolder extends MyBaseViewHolder {
        EditText studentName;
        TextView  arriveTime, leaveTime, studentManagerName,courseBeginTime,courseEndTime;
        CheckBox cb;
    }
}
