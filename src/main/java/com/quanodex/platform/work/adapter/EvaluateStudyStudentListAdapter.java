/*
 * Fills list rows with one EvaluateStudyStudentList each and tracks which rows the user has
 * ticked. The base adapter asks getViewHolder for a holder, then initView inflates item_student2
 * and binds the holder's views, and setEntity writes the entity's fields into them. The ticked
 * entities live in checkItems. The shared changeListener updates that list from each box's
 * position tag, and callers read it with getCheckItems or seed it with addCheckItems.
 * onCheckListener hears of every change after checkItems has been updated.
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
import com.prileria.android.utils.StringUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.EvaluateStudyStudentList;
import com.quanodex.platform.work.entity.StudentCourseStatus;

import java.util.ArrayList;
import java.util.List;

public class EvaluateStudyStudentListAdapter extends MyBaseAdapter<EvaluateStudyStudentList, EvaluateStudyStudentListAdapter.MyViewHolder> {


    /**
     * Holds one row's views; bind must run on the inflated row before setEntity reads any field.
     */
    public class MyViewHolder extends MyBaseViewHolder {
        @Bind(R.id.tv_name)
        public TextView name;
        @Bind(R.id.tv_grade)
        public TextView grade;
        @Bind(R.id.tv_style)
        public TextView style;
        @Bind(R.id.tv_coursetime)
        public TextView coursetime;
        @Bind(R.id.cb_select)
        public CheckBox checkBox;
        @Bind(R.id.tv_monthly)
        public TextView monthComment;
        @Bind(R.id.tv_week)
        public TextView weekComment;

        public void bind(View view) {
            ButterKnife.bind(this, view);
        }
    }


    public EvaluateStudyStudentListAdapter(List<EvaluateStudyStudentList> mData) {
        super(mData);
    }

    @Override
    protected MyViewHolder getViewHolder() {
        return new MyViewHolder();
    }

    @Override
    protected View initView(MyViewHolder holder, int position, ViewGroup parent) {
        final View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student2, parent, false);
        holder.bind(inflate);
        return inflate;
    }

    @Override
    protected void setEntity(MyViewHolder holder, final int position, View view, final EvaluateStudyStudentList s) {

        holder.name.setText(s.getName());

        // A null manager name shows the fallback text 无, passed to StringUtils.nullStrToDefault.
        holder.grade.setText("学管师:" + StringUtils.nullStrToDefault(s.getStudyManegerName(), "无"));
        holder.style.setText(s.getBlCampusName());
        holder.coursetime.setText(StudentCourseStatus.getName(s.getStudentStatus()));

        // Each comment badge is shown only when its flag is set and set to GONE otherwise, so a
        // recycled row never keeps the badge of the entity it showed before.
        if (s.isMonthCommentStatus()) {
            holder.monthComment.setVisibility(View.VISIBLE);
        } else {
            holder.monthComment.setVisibility(View.GONE);
        }

        if (s.isWeekCommentStatus()) {
            holder.weekComment.setVisibility(View.VISIBLE);
        } else {
            holder.weekComment.setVisibility(View.GONE);
        }

        setCheckBox(holder, position);

    }

    /**
     * 设置CheckBox状态
     * @param holder
     * @param position
     */
    private void setCheckBox(MyViewHolder holder, int position) {
        // The position tag lets the shared changeListener find which entry of mData this box
        // stands for, so it must be set before the listener is attached.
        holder.checkBox.setTag(position);
        // Detaching the listener first keeps setChecked below from firing it. Otherwise a recycled
        // box changing state would add or remove the wrong entry in checkItems and report a change
        // the user never made.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Membership is tested with contains, so it relies on EvaluateStudyStudentList's equals.
        if (checkItems.contains(mData.get(position))) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.checkBox.setOnCheckedChangeListener(changeListener );
    }

    /**
     * Ticked entities; getCheckItems hands out this live list rather than a copy.
     */
    private  List<EvaluateStudyStudentList> checkItems=new ArrayList<>();

    private CompoundButton.OnCheckedChangeListener changeListener=new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            // Checking adds the entity only if absent; unchecking removes one matching occurrence
            // through List.remove(Object).
            if(checked){
                if(!checkItems.contains(mData.get((int)compoundButton.getTag()))){
                    checkItems.add(mData.get((int)compoundButton.getTag()));
                }
            }else{
                checkItems.remove(mData.get((int)compoundButton.getTag()));
            }
            if(onCheckListener!=null){
                onCheckListener.onCheckedChanged(compoundButton,checked);
            }
        }
    };

    public List<EvaluateStudyStudentList> getCheckItems() {
        return checkItems;
    }

    /**
     * Adds every given entity without skipping ones already present, and does not refresh the
     * view, so boxes show the new state only when their rows are next bound.
     */
    public void addCheckItems(List<EvaluateStudyStudentList> list) {
        checkItems.addAll(list);

    }

    private CompoundButton.OnCheckedChangeListener onCheckListener;

    public void setOnCheckListener(CompoundButton.OnCheckedChangeListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }
}
