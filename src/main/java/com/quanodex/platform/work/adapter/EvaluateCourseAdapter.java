/*
 * Adapts a mixed list of one-to-one and mini-class evaluation records into rows of the
 * evaluate_manager_item layout, each with an optional selection checkbox. The base adapter gets a
 * holder from getViewHolder, initView inflates the row and binds its fields, and setEntity fills
 * them from the entity at that position. Selection lives in checkItems as entity objects matched
 * by equals, not in the views, so setCheckBox can restore it into recycled rows. Boxes are not
 * clickable; taggoleChecked flips them, which runs onCheckChangeListener2 to update checkItems and
 * then the outer listener set through setOnCheckChangeListener.
 */
package com.quanodex.platform.work.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.EvaluateMiniclassHistory;
import com.quanodex.platform.work.entity.EvaluateOne2OneHistory;

import java.util.ArrayList;
import java.util.List;

public class EvaluateCourseAdapter extends MyBaseAdapter<Object,EvaluateCourseAdapter.MyViewHolder> {
    /**
     * Read only while a row is bound, so a change shows on rows bound after it; when false every
     * checkbox is hidden.
     */
    private boolean checkable;
    private CompoundButton.OnCheckedChangeListener onCheckChangeListener;

    /**
     *选择回调
     */
    private CompoundButton.OnCheckedChangeListener onCheckChangeListener2=new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The box's tag holds the row position written in setEntity and picks the entity from
            // mData; a checked entity is added only if absent, and an unchecked one is removed by
            // equals.
            if(isChecked){
                if(!checkItems.contains(mData.get((Integer) buttonView.getTag()))){
                    checkItems.add(mData.get((Integer) buttonView.getTag()));
                }
            }else{
                checkItems.remove(mData.get((Integer) buttonView.getTag()));
            }
            if(onCheckChangeListener!=null){
                onCheckChangeListener.onCheckedChanged(buttonView, isChecked);
            }
        }
    };

    /**
     * 选中的对象
     */
    private ArrayList checkItems=new ArrayList();


    /**
     * Items that are neither EvaluateOne2OneHistory nor EvaluateMiniclassHistory get no text
     * written in setEntity.
     */
    public EvaluateCourseAdapter(List mData) {
        super(mData);
    }
    public class MyViewHolder extends MyBaseViewHolder{
        @Bind(R.id.course_name)
        TextView courseName;
        @Bind(R.id.studentName)
        TextView studentName;
        @Bind(R.id.course_date)
        TextView date;
        @Bind(R.id.course_time)
        TextView time;
        @Bind(R.id.evaluate_count)
        TextView evaluateCount;
        @Bind(R.id.subject)
        TextView subject;
        @Bind(R.id.checkBox)
        CheckBox checkBox;
        void bindView(View view){
            ButterKnife.bind(this, view);
        }
    }

    @Override
    protected MyViewHolder getViewHolder() {
        return new MyViewHolder();
    }

    @Override
    protected View initView(MyViewHolder holder, int location, ViewGroup parent) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.evaluate_manager_item, parent, false);
        holder.bindView(view);
        return view;
    }

    @Override
    protected void setEntity(MyViewHolder holder, int location, View view, Object Entity) {
        if(Entity instanceof EvaluateOne2OneHistory){
            holder.courseName.setText(((EvaluateOne2OneHistory) Entity).getProductName());
            holder.studentName.setText(((EvaluateOne2OneHistory) Entity).getStudentName());
            holder.date.setText(((EvaluateOne2OneHistory) Entity).getCourseDate());
            holder.time.setText(((EvaluateOne2OneHistory) Entity).getCourseTime());
            // A one-to-one record counts as one evaluation out of one: a true comment status
            // passes 1 and 1 to the evaluate_count format, false passes 0 and 1.
            holder.evaluateCount.setText(String.format(view.getResources().getString(R.string.evaluate_count), ((EvaluateOne2OneHistory) Entity).getCommentStatus()?1:0, 1));
            holder.subject.setText(((EvaluateOne2OneHistory) Entity).getSubject());
        }else if(Entity instanceof  EvaluateMiniclassHistory){
            holder.courseName.setText(((EvaluateMiniclassHistory) Entity).getMiniClassName());
            holder.studentName.setText(((EvaluateMiniclassHistory) Entity).getStudentName());
            holder.date.setText(((EvaluateMiniclassHistory) Entity).getCourseDate());
            // Start and end times are joined by a hyphen, e.g. 09:00 and 10:30 give 09:00-10:30;
            // no subject is set for this type.
            holder.time.setText(((EvaluateMiniclassHistory) Entity).getCourseTime().concat("-").concat(((EvaluateMiniclassHistory) Entity).getCourseEndTime()));
            holder.evaluateCount.setText(String.format(view.getResources().getString(R.string.evaluate_count), ((EvaluateMiniclassHistory) Entity).getCurrentStudentComments(),((EvaluateMiniclassHistory) Entity).getTotalStudentComments()));
        }
        if(checkable) {
            setCheckBox(holder, location);
            // True from getItemEnabled disables the box, so commented one-to-one rows and every
            // mini-class row cannot be toggled.
            if(getItemEnabled(location)){
                holder.checkBox.setEnabled(false);
            }else{
                holder.checkBox.setEnabled(true);
            }
            // Not clickable even when enabled, so tapping the box itself does nothing; toggling
            // goes through taggoleChecked.
            holder.checkBox.setClickable(false);
            // The tag is written after setCheckBox restored the checked state, and the listener
            // reads it on later toggles to find this row's entity.
            holder.checkBox.setTag(location);
            holder.checkBox.setVisibility(View.VISIBLE);
        }else{
            holder.checkBox.setVisibility(View.GONE);
        }
    }
    /**
     * 设置选择框
     * @param holder
     * @param location
     */
    private void setCheckBox(MyViewHolder holder,int location){
        // The listener is detached while the state is restored; otherwise setChecked on a recycled
        // view would run onCheckChangeListener2, editing checkItems and calling the outer listener
        // for a change nobody made.
        holder.checkBox.setOnCheckedChangeListener(null);
        if(checkItems.contains(mData.get(location))){
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);
        }
        holder.checkBox.setOnCheckedChangeListener(onCheckChangeListener2);
    }
    /**
     * Returns the live list, not a copy.
     */
    public ArrayList getCheckItems(){
        return checkItems;
    }
    /**
     * Appends without the presence check the listener makes, then redraws all rows so their boxes
     * match the new selection.
     */
    public void addCheckItems(ArrayList items){
        checkItems.addAll(items);
        notifyDataSetChanged();
    }

    public boolean getItemEnabled(int location) {
        return getItemEnabled(getItem(location));
    }

    /**
     * True for a one-to-one record whose comment status is true and for any mini-class record;
     * false for any other object, including null.
     */
    public boolean getItemEnabled(Object Entity) {
        if(Entity instanceof EvaluateOne2OneHistory){
            return ((EvaluateOne2OneHistory) Entity).getCommentStatus();
        }else if(Entity instanceof  EvaluateMiniclassHistory){
            return true;
        }
        return false;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setOnCheckChangeListener(CompoundButton.OnCheckedChangeListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
    }
    /**
     * Flips the box in the given row whatever its enabled state; once setCheckBox has attached the
     * listener, the flip updates checkItems and reaches the outer listener.
     */
    public void taggoleChecked(ViewGroup layout){
        CheckBox checkBox = CheckBox.class.cast(layout.findViewById(R.id.checkBox));
        if(checkBox.isChecked()){
            checkBox.setChecked(false);
        }else{
            checkBox.setChecked(true);
        }
    }

}
