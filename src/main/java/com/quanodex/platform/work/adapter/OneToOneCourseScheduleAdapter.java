/*
 * Shows one-to-one lessons as list rows with grade and subject, teacher, student, time and a
 * colored status label. initView inflates the row layout and caches five text views in
 * MyViewHolder. setEntity fills them for the row's position, so it needs initView to have run on
 * the same holder.
 */
package com.quanodex.platform.work.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.Course;
import com.quanodex.platform.work.utils.CouseStatusHelp;

import java.util.List;

public class OneToOneCourseScheduleAdapter extends MyBaseAdapter<Course, OneToOneCourseScheduleAdapter.MyViewHolder> {
    public OneToOneCourseScheduleAdapter(List<Course> iitems) {
        super(iitems);
    }

    @Override
    protected MyViewHolder getViewHolder() {
        return new MyViewHolder();
    }

    @Override
    protected View initView(MyViewHolder holder, int position, ViewGroup parent) {
        View convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_onetomany, parent, false);
        holder.gradesubjectname = TextView.class.cast(convertView.findViewById(R.id.item_course_onetomany_tv_name));
        holder.teacherName = TextView.class.cast(convertView.findViewById(R.id.item_course_onetomany_tv_teacherName));
        holder.studentName = TextView.class.cast(convertView.findViewById(R.id.item_course_onetomany_tv_stuName));
        holder.time = TextView.class.cast(convertView.findViewById(R.id.item_course_onetomany_tv_time));
        holder.address = TextView.class.cast(convertView.findViewById(R.id.item_course_onetomany_tv_address));
        return convertView;
    }

    @Override
    protected void setEntity(MyViewHolder holder, int position, View convertView, Course entity) {
        // The entity argument is not used; every value is read through getItem(position). Grade
        // and subject are joined with " - ", so "Grade 5" and "Math" give "Grade 5 - Math".
        holder.gradesubjectname.setText(getItem(position).getGrade()+" - "+getItem(position).getSubject());
        holder.teacherName.setText(getItem(position).getTeacherName());
        holder.studentName.setText(getItem(position).getStudentName());
        holder.time.setText(getItem(position).getCourseTime());
        // New lessons use the AnezRed resource; all others get the literal ARGB color 0xFF999999,
        // an opaque gray. Setting a color in both branches on every bind stops a recycled row from
        // keeping red from an earlier item.
        if(getItem(position).getCourseStatus().equals(CouseStatusHelp.CourseStatus.NEW.getValue())){
            holder.address.setTextColor(convertView.getResources().getColor(R.color.AnezRed));
        }else {
            holder.address.setTextColor(0xFF999999);
        }
        // The address view holds the status name here, not a location.
        holder.address.setText(getItem(position).getCourseStatusName());
    }


    public class MyViewHolder extends MyBaseViewHolder{
        public TextView gradesubjectname;
        public TextView teacherName;
        public TextView studentName;
        public TextView time;
        public TextView address;
        public TextView tv_workspace_item_title;
        public View view;
    }
}
