/*
 * Adapts EvaluateHistoryEntity records into rows of the evaluate_miniclass_list_adapter layout
 * showing a student's name, a rating or comment-type line, the teacher's evaluation and its time,
 * plus an optional selection checkbox. getItemViewType sorts records by comment type, and
 * setEntity uses that type to decide whether a row counts as evaluated and how to render it.
 * Selected entities are kept in checkItems, matched by equals, and restored into recycled rows by
 * setCheckBox. Boxes are not clickable; taggoleChecked flips them, which runs
 * onCheckChangeListener2 to update checkItems and then the outer listener from
 * setOnCheckChangeListener.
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
import com.quanodex.platform.work.entity.EvaluateCommentType;
import com.quanodex.platform.work.entity.EvaluateHistoryEntity;

import java.util.ArrayList;
import java.util.List;

public class EvaluateHistoryAdapter extends MyBaseAdapter<EvaluateHistoryEntity,EvaluateHistoryAdapter.MyViewHolder> {
    private boolean checkable;
    private CompoundButton.OnCheckedChangeListener onCheckChangeListener;

    /**
     *选择回调
     */
    private CompoundButton.OnCheckedChangeListener onCheckChangeListener2=new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The row position stored as the box's tag in setEntity selects the entity in mData;
            // checking adds it only if absent, unchecking removes it by equals.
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
    private ArrayList<EvaluateHistoryEntity> checkItems=new ArrayList<EvaluateHistoryEntity>();


    public EvaluateHistoryAdapter(List<EvaluateHistoryEntity> mData) {
        super(mData);
    }

    public class MyViewHolder extends MyBaseViewHolder{
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.star)
        TextView star;
        @Bind(R.id.evaluate)
        TextView evaluate;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.checkBox)
        CheckBox checkBox;
        void bind(View view){
            ButterKnife.bind(this, view);
        }
    }


    @Override
    protected MyViewHolder getViewHolder() {
        return new MyViewHolder();
    }

    @Override
    public int getItemViewType(int position) {
        // Course-comment records map to 0 and study-comment records to 1; any other comment type
        // falls back to 0.
        if(EvaluateCommentType.COURSECOMMENTTYPE.commentType.equals(getItem(position).getCommentType())){
            return 0;
        }else if(EvaluateCommentType.STUDYCOMMENTTYPE.commentType.equals(getItem(position).getCommentType())){
            return 1;
        }
        return 0;
    }

    @Override
    protected View initView(MyViewHolder holder, int location, ViewGroup parent) {
        // Both view types inflate the same layout; the type only changes what setEntity writes
        // into it.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.evaluate_miniclass_list_adapter, parent, false);
        holder.bind(view);
        return view;
    }

    @Override
    protected void setEntity(MyViewHolder holder, int location, View view, EvaluateHistoryEntity Entity) {
        holder.name.setText(Entity.getStudentName());
        if(getItemViewType(location)==0){
            // A course comment counts as not evaluated when any of its three ratings is 0, e.g.
            // ratings 4, 0, 5 show the evaluate_null text with no star line and an empty time.
            if(Entity.getLearningAttitude()==0||Entity.getKonwledgeMastery()==0||Entity.getApplicationEvaluation()==0){
                holder.star.setVisibility(View.GONE);
                holder.evaluate.setText(view.getResources().getString(R.string.evaluate_null));
                holder.time.setText("");
            }else{
                holder.star.setVisibility(View.VISIBLE);
                // The three ratings go to the miniclass_student_star format in the order of the
                // three getters used in the test above.
                holder.star.setText(String.format(view.getResources().getString(R.string.miniclass_student_star), Entity.getLearningAttitude(), Entity.getKonwledgeMastery(), Entity.getApplicationEvaluation()));
                holder.time.setText(Entity.getCommentTime());
                setEvaluate(holder, Entity);
            }
        }else{
            // A study comment counts as evaluated once a student comment type value is present;
            // the star line then shows that type's name instead of ratings.
            if(StringUtils.isEmpty(Entity.getStudentCommentTypeValue())){
                holder.star.setVisibility(View.GONE);
                holder.evaluate.setText(view.getResources().getString(R.string.evaluate_null));
                holder.time.setText("");
            }else{
                holder.star.setVisibility(View.VISIBLE);
                holder.star.setText(String.format(view.getResources().getString(R.string.comment_type), Entity.getStudentCommentTypeName()));
                holder.time.setText(Entity.getCommentTime());
                setEvaluate(holder, Entity);
            }
        }
        if(checkable) {
            setCheckBox(holder, location);
            // True from getItemEnabled disables the box, so rows that count as evaluated cannot be
            // toggled.
            if(getItemEnabled(location)){
                holder.checkBox.setEnabled(false);
            }else{
                holder.checkBox.setEnabled(true);
            }
            holder.checkBox.setClickable(false);
            holder.checkBox.setTag(location);
            holder.checkBox.setVisibility(View.VISIBLE);
        }else{
            holder.checkBox.setVisibility(View.GONE);
        }
        // Runs whether or not checkable is set, so the enabled state written here is the one the
        // row keeps, overriding the changes made inside setCheckBox.
        if(getItemEnabled(Entity)){
            holder.checkBox.setEnabled(false);
        }else{
            holder.checkBox.setEnabled(true);
        }
    }
    private void setEvaluate(MyViewHolder holder,EvaluateHistoryEntity Entity){
        // Teacher's text is shown when present; otherwise markers come from attachments: an upload
        // file path adds the voice marker and a non-empty picture array adds the picture marker,
        // so both give "[语音][图片]", and neither falls back to the no_evaluate string.
        if(StringUtils.isEmpty(Entity.getTeacherComments())){
            StringBuilder stringBuilder=new StringBuilder();
            if(!StringUtils.isEmpty(Entity.getUploadFilePath())){
                stringBuilder.append("[语音]");
            }
            if(Entity.getUploadPicsPaths()!=null&&Entity.getUploadPicsPaths().length>0){
                stringBuilder.append("[图片]");
            }
            if(!StringUtils.isEmpty(stringBuilder.toString())){
                holder.evaluate.setText(stringBuilder.toString());
            }else {
                holder.evaluate.setText(R.string.no_evaluate);
            }
        }else{
            holder.evaluate.setText(Entity.getTeacherComments());
        }
    }

        public boolean getItemEnabled(int location) {
        return getItemEnabled(getItem(location));
    }

    public boolean getItemEnabled(EvaluateHistoryEntity Entity) {
        // Uses the same tests as setEntity, except that every type other than course comment,
        // including types getItemViewType maps to 0, is judged by the study-comment value.
        if(EvaluateCommentType.COURSECOMMENTTYPE.commentType.equals(Entity.getCommentType())){
            if(Entity.getLearningAttitude()==0||Entity.getKonwledgeMastery()==0||Entity.getApplicationEvaluation()==0){
                return false;
            }
        }else{
            if(StringUtils.isEmpty(Entity.getStudentCommentTypeValue())){
                return false;
            }
        }
        return true;
    }/**
     * 设置选择框
     * @param holder
     * @param location
     */
    private void setCheckBox(MyViewHolder holder,int location){
        // Detached so restoring the checked state on a recycled view does not run
        // onCheckChangeListener2 and edit checkItems for a change nobody made.
        holder.checkBox.setOnCheckedChangeListener(null);
        // The box is enabled around setChecked and disabled afterwards; setEntity then sets the
        // final enabled state from getItemEnabled.
        holder.checkBox.setEnabled(true);
        if(checkItems.contains(mData.get(location))){
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);
        }
        holder.checkBox.setOnCheckedChangeListener(onCheckChangeListener2);
        holder.checkBox.setEnabled(false);
    }
    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<EvaluateHistoryEntity> getCheckItems(){
        return checkItems;
    }
    /**
     * Appends the entities as given and redraws all rows so their boxes match the new selection.
     */
    public void addCheckItems(ArrayList<EvaluateHistoryEntity> items){
        checkItems.addAll(items);
        notifyDataSetChanged();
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
