/*
 * Shows one row per mini-class lesson: its name, its start and end time, a status label colored by
 * whether the lesson is new, and six attendance counters. initView inflates the row layout and
 * caches its text views in a MyViewHolder. Through initsdxsNum it also inflates six view stubs
 * into RealStudentNumDelegate counters with fixed titles. setEntity then writes a MiniClassCourse
 * into those cached views, so it depends on initView having filled the same holder first; any
 * holder field left unset would be null there.
 */
package com.quanodex.platform.work.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.MiniClassCourse;
import com.quanodex.platform.work.utils.CouseStatusHelp;
import com.quanodex.platform.work.widget.RealStudentNumDelegate;

import java.util.List;

public class MiniClassCourseScheduleAdapter extends MyBaseAdapter<MiniClassCourse, MiniClassCourseScheduleAdapter.MyViewHolder> {
    public MiniClassCourseScheduleAdapter(List<MiniClassCourse> iitems) {
        super(iitems);
    }

    @Override
    protected MyViewHolder getViewHolder() {
        return new MyViewHolder();
    }

    @Override
    protected View initView(MyViewHolder holder, int position, ViewGroup parent) {
        // Inflated with attachToRoot false, so the parent supplies layout params while the list
        // itself attaches the row.
        View convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_miniclass, parent, false);
        holder.gradesubjectname = TextView.class.cast(convertView.findViewById(R.id.item_course_onetomany_tv_name));
        holder.time = TextView.class.cast(convertView.findViewById(R.id.item_course_onetomany_tv_time));
        // The field named address receives the status view; setEntity puts the course status name
        // and its color here.
        holder.address = TextView.class.cast(convertView.findViewById(R.id.item_course_onetomany_tv_status));
        initsdxsNum(holder, convertView);
        return convertView;
    }

    @Override
    protected void setEntity(MyViewHolder holder, int position, View convertView, MiniClassCourse entity) {
        holder.gradesubjectname.setText(entity.getMiniClassName());
        // Start and end are joined with a bare hyphen; for example a start of "09:00" and an end
        // of "10:30" show as "09:00-10:30".
        holder.time.setText(entity.getCourseTime() + "-" + entity.getCourseEndTime());

        // Only the NEW status gets the AnezRed color; every other status gets grayPlus. The equals
        // call is made on the NEW value, not on the entity's status. Both branches set a color on
        // every bind, so a recycled row never keeps the previous item's color.
        if(CouseStatusHelp.CourseStatus.NEW.getValue().equals(entity.getCourseStatus())){
            holder.address.setTextColor(convertView.getContext().getResources().getColor(R.color.AnezRed));
        }else {
            holder.address.setTextColor(convertView.getContext().getResources().getColor(R.color.grayPlus));
        }
        holder.address.setText(entity.getCourseStatusName());

        // Each counter shows its number as decimal text; the total counter uses the attendance
        // count and the charged counter uses the deduction count.
        holder.totalNum.setText(String.valueOf(entity.getAttendanceCount()));
        holder.completelNum.setText(String.valueOf(entity.getCompleteClassPeopleNum()));
        holder.leaveNum.setText(String.valueOf(entity.getLeaveClassPeopleNum()));
        holder.absentNum.setText(String.valueOf(entity.getAbsentClassPeopleNum()));
        holder.lateNum.setText(String.valueOf(entity.getLateClassPeopleNum()));
        holder.chargedNum.setText(String.valueOf(entity.getDeductionCount()));
    }
    /**
     * Each stub gets the same grid-item layout and is inflated once. A ViewStub can be inflated
     * only a single time, so this must run on a freshly inflated row, as initView does, and never
     * again for the same view. The viewStub field is a scratch slot reused for every stub and ends
     * up referring to the last one.
     */
    public void initsdxsNum(MyViewHolder holder,View convertView){
        holder.viewStub = ViewStub.class.cast(convertView.findViewById(R.id.vs_total));
        holder.viewStub.setLayoutResource(R.layout.real_student_grid_item_2);
        holder.totalNum = new RealStudentNumDelegate(holder.viewStub.inflate());

        holder.viewStub = ViewStub.class.cast(convertView.findViewById(R.id.vs_complete));
        holder.viewStub.setLayoutResource(R.layout.real_student_grid_item_2);
        holder.completelNum = new RealStudentNumDelegate(holder.viewStub.inflate());

        holder.viewStub = ViewStub.class.cast(convertView.findViewById(R.id.vs_Leave));
        holder.viewStub.setLayoutResource(R.layout.real_student_grid_item_2);
        holder.leaveNum = new RealStudentNumDelegate(holder.viewStub.inflate());

        holder.viewStub = ViewStub.class.cast(convertView.findViewById(R.id.vs_Absent));
        holder.viewStub.setLayoutResource(R.layout.real_student_grid_item_2);
        holder.absentNum = new RealStudentNumDelegate(holder.viewStub.inflate());

        holder.viewStub = ViewStub.class.cast(convertView.findViewById(R.id.vs_charged));
        holder.viewStub.setLayoutResource(R.layout.real_student_grid_item_2);
        holder.chargedNum = new RealStudentNumDelegate(holder.viewStub.inflate());

        holder.viewStub = ViewStub.class.cast(convertView.findViewById(R.id.vs_late));
        holder.viewStub.setLayoutResource(R.layout.real_student_grid_item_2);
        holder.lateNum = new RealStudentNumDelegate(holder.viewStub.inflate());

        // Titles are fixed per counter and set once here, so setEntity only has to update the
        // numbers.
        holder.totalNum.setTitle(R.string.ying);
        holder.completelNum.setTitle(R.string.shang);
        holder.leaveNum.setTitle(R.string.jia);
        holder.absentNum.setTitle(R.string.que);
        holder.chargedNum.setTitle(R.string.kou);
        holder.lateNum.setTitle(R.string.chi);
    }
    /**
     * Holds the views looked up once per row, so binding avoids repeated findViewById calls.
     */
    public class MyViewHolder extends MyBaseViewHolder{
        private TextView gradesubjectname;
        private TextView time;
        private TextView address;
        private ViewStub viewStub;
        private RealStudentNumDelegate totalNum,completelNum,leaveNum,absentNum,chargedNum,lateNum;
    }
}
