/*
 * Shows one row per student attendance record held by MiniClassAttendanceModel, using two row
 * layouts. Rows the model reports as closed, ended or not allowed get a read-only layout with a
 * status text. The other rows get a radio group whose selection mirrors the record's attendance
 * status. Radio changes reach the model only through the listener set by setCheckedChangeListener,
 * and that listener is detached while the adapter sets the checked button itself, so only user
 * taps count as changes. In check-only mode the radio buttons are disabled after binding.
 */
package com.quanodex.platform.work.frg.miniclass;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.MiniClassStuStatus;
import com.quanodex.platform.work.entity.MiniClassStudentAttendent;

public class MiniClassAttendanceAdapter extends BaseAdapter
{

    /**
     * When true, editable rows are drawn with every radio button disabled, so statuses can be seen
     * but not changed.
     */
    private boolean isOnlyCheck;

    /**
     * Supplies both the row list and the rules that pick each row's layout; getCount and getItem
     * read its current data list directly.
     */
    private MiniClassAttendanceModel model;

    private RadioGroup.OnCheckedChangeListener checkedChangeListener;

    public void setCheckedChangeListener(RadioGroup.OnCheckedChangeListener checkedChangeListener)
    {
        this.checkedChangeListener = checkedChangeListener;
    }

    public MiniClassAttendanceAdapter(boolean isOnlyCheck,MiniClassAttendanceModel model)
    {
        this.isOnlyCheck = isOnlyCheck;
        this.model = model;
    }

    /**
     * Caches a row's child views in the row's tag; group is filled only for type 0 rows and
     * tv_complete only for type 1 rows.
     */
    public class ViewHolder
    {

        RadioGroup group;

        TextView tv_name;

        TextView tv_complete;
    }

    @Override
    public int getCount()
    {
        return model.getData().size();
    }

    @Override
    public MiniClassStudentAttendent getItem(int i)
    {
        return model.getData().get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }


    /**
     * Must match the two values getItemViewType returns, so the list only recycles a row into a
     * row with the same layout.
     */
    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    /**
     * Returns type 1 when the contract is closed or ended, or when the status is still NEW and the
     * remaining hours fall short of the course hours. For example, remaining 1 against course
     * hours 2 with status NEW gives type 1; every other case gives type 0.
     */
    @Override
    public int getItemViewType(int position)
    {
        if(model.isComplete(getItem(position))|| !model.isAllow(getItem(position))){
            return 1;
        }else{
            return 0;
        }
    }

    @Override
    public View getView(final int order, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (getItemViewType(order) == 0)
        {

            if (convertView == null)
            {
                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.mini_class_attendance_item, parent, false);
                holder.group = (RadioGroup) convertView.findViewById(R.id.rg_attendance);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_student_name);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            // A recycled row may come from a check-only bind, so the buttons are re-enabled before
            // the new state is applied.
            setRadioEnable(true, holder);
            // The record is stored on the group so the listener can tell which student changed.
            holder.group.setTag(getItem(order));
            // The listener is detached while check() or clearCheck() runs; otherwise restoring a
            // recycled row's state would be reported as a user choice and would change the model's
            // totals.
            holder.group.setOnCheckedChangeListener(null);
            if (MiniClassStuStatus.COMPLETE.getKey().equals(getItem(order).getMiniClassAttendanceStatus()))
            {
                holder.group.check(R.id.rb_complete);
            }
            else if (MiniClassStuStatus.LATE.getKey().equals(getItem(order).getMiniClassAttendanceStatus()))
            {
                holder.group.check(R.id.rb_late);
            }
            else if (MiniClassStuStatus.LEAVE.getKey().equals(getItem(order).getMiniClassAttendanceStatus()))
            {
                holder.group.check(R.id.rb_leave);
            }
            else if (MiniClassStuStatus.ABSENT.getKey().equals(getItem(order).getMiniClassAttendanceStatus()))
            {
                holder.group.check(R.id.rb_Absent);
            }
            else
            {
                // Any status other than the four known keys, such as NEW, shows no selection.
                holder.group.clearCheck();
            }
            holder.group.setOnCheckedChangeListener(checkedChangeListener);
            if (isOnlyCheck)
            {
                setRadioEnable(false, holder);
            }
            holder.tv_name.setText(getItem(order).getStudentName());
        }else{

            View localConvertView = convertView;
            if(localConvertView==null){
                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                localConvertView = inflater.inflate(R.layout.mini_class_attendance_item2, parent, false);
                holder.tv_name = (TextView) localConvertView.findViewById(R.id.tv_student_name);
                // The read-only layout's status text is found under the rb_leave id.
                holder.tv_complete = (TextView)localConvertView.findViewById(R.id.rb_leave);
                localConvertView.setTag(holder);
            }else{
                holder = (ViewHolder)localConvertView.getTag();
            }

            // A gray background with the classtime_not_enough text marks a NEW record whose
            // remaining hours are too low. Allowed rows are set back to white because rows are
            // recycled.
            if(!model.isAllow(getItem(order))){
                localConvertView.setBackgroundColor(parent.getResources().getColor(R.color.personConsumeEmptyBgColor));
                holder.tv_complete.setText(R.string.classtime_not_enough);
            }else{
                localConvertView.setBackgroundColor(parent.getResources().getColor(R.color.white));
            }

            holder.tv_name.setText(getItem(order).getStudentName());

            // Closed is checked before ended, so its text wins, and the text set here replaces the
            // hours message when both apply.
            if(model.isClosed(getItem(order))){
                holder.tv_complete.setText(R.string.jieke);
            }else if(model.isEnded(getItem(order))){
                holder.tv_complete.setText(R.string.str_video_btn_call_end);
            }


            convertView = localConvertView;
        }

        return convertView;
    }

    /**
     * Walks every direct child of the group, so each child is expected to be a button whose
     * enabled state matters.
     */
    private void setRadioEnable(boolean isEnable, ViewHolder holder)
    {
        for (int i = 0; i < holder.group.getChildCount(); i++)
        {
            holder.group.getChildAt(i).setEnabled(isEnable);
        }
    }

}
