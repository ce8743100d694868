/*
 * Shows a read-only list of student arrival and departure records, one row per
 * ArriveLeaveSchoolRecordeInner. The row's four text views are found once in initView and filled
 * in setEntity.
 */
package com.quanodex.platform.work.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.android.utils.StringUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.ArriveLeaveSchoolRecordeInner;

import java.util.List;

public class ArriveLeaveSchoolHistoryAdapter extends MyBaseAdapter<ArriveLeaveSchoolRecordeInner,ArriveLeaveSchoolHistoryAdapter.MyTodayViewHolder> {

    /**
     * The list reaches the base adapter untyped; its elements must be
     * ArriveLeaveSchoolRecordeInner for setEntity to receive them.
     */
    public ArriveLeaveSchoolHistoryAdapter(List mdata) {
        super(mdata);
    }

    @Override
    protected MyTodayViewHolder getViewHolder() {
        return new MyTodayViewHolder();
    }

    @Override
    protected View initView(MyTodayViewHolder holder, int postion, ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.school_manager_history_itemlayout,parent,false);
        holder.tv_name = (TextView) inflate.findViewById(R.id.tv_stu_name);  //学生名称
        holder.tv_leavetime = (TextView) inflate.findViewById(R.id.tv_leave_school_time);
        holder.tv_arrivetime = (TextView) inflate.findViewById(R.id.tv_arrive_school_time);
    	holder.tv_recordtime = (TextView) inflate.findViewById(R.id.tv_course_end_time);
        return inflate;
    }

    @Override
    protected void setEntity(MyTodayViewHolder result, int postion, View convertView, ArriveLeaveSchoolRecordeInner entity) {
        String arrivetime = entity.getArrive_time();
        String leavetime = entity.getLeave_time();
        String recordTime = entity.getRecord_date();

        // A present arrival time is shown after the "到校记录:" label. An empty or null one shows the
        // arrive_school_record string resource instead. Leave time follows the same rule.
        if(!StringUtils.isEmpty(arrivetime)){
            result.tv_arrivetime.setText("到校记录:"+arrivetime);
        }else{
            result.tv_arrivetime.setText(R.string.arrive_school_record);
        }

        if(!StringUtils.isEmpty(leavetime)){
            result.tv_leavetime.setText("离校记录:"+leavetime);
        }else{
            result.tv_leavetime.setText(R.string.leave_school_record);
        }

        result.tv_name.setText(entity.getStudent_name());
        // An empty or null record date shows "暂无" after the label.
        result.tv_recordtime.setText("记录时间:"+ (StringUtils.isEmpty(recordTime) ? "暂无" : recordTime));
    }

    /**
     * Plain holder whose fields initView fills by id.
     */
    public class MyTodayViewHolder extends MyBaseViewHolder {
        TextView tv_name,tv_leavetime,tv_arrivetime,tv_recordtime;
    }
}
