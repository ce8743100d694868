/*
 * Keeps a list of study students and shows each one's name in evaluate_select_layout_item rows,
 * typed to EvaluateStudyStudentList throughout. setData, addData and removeData change the list
 * and send matching change notices, and getData returns the live list.
 */
package com.quanodex.platform.work.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.EvaluateStudyStudentList;

import java.util.ArrayList;
import java.util.List;

public class EvaluateStudentChooseAdapter2 extends RecyclerView.Adapter<EvaluateStudentChooseAdapter2.EvaluateWaitingChooseViewHolder> {
    private final List<EvaluateStudyStudentList> students = new ArrayList<>();

    public class EvaluateWaitingChooseViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.studentName)
        TextView studentName;

        public EvaluateWaitingChooseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    @Override
    public EvaluateWaitingChooseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EvaluateWaitingChooseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.evaluate_select_layout_item, parent,false));
    }

    @Override
    public void onBindViewHolder(EvaluateWaitingChooseViewHolder holder, int position) {
        holder.studentName.setText(students.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return students.size();
    }
    public void setData(List<EvaluateStudyStudentList> items){
        students.clear();
        addData(items);
    }
    public void addData(List<EvaluateStudyStudentList> items){
        students.addAll(items);
        // The list outgrows the batch only if it held items before: 4 existing plus 1 new sends an
        // insert of 1 at position 4; from empty, and so always after setData, the whole list
        // refreshes.
        if(students.size()>items.size()) {
            notifyItemRangeInserted(students.size() - items.size(), items.size());
        }else{
            notifyDataSetChanged();
        }
    }
    public void addData(EvaluateStudyStudentList item){
        students.add(item);
        notifyItemInserted(students.size() - 1);
    }
    public void removeData(EvaluateStudyStudentList item){
        // The position is taken before removal since the item cannot be found afterwards; both
        // calls match the first equal element.
        int itemPosition= students.indexOf(item);
        students.remove(item);
        notifyItemRemoved(itemPosition);
    }

    public List<EvaluateStudyStudentList> getData() {
        return students;
    }
}
