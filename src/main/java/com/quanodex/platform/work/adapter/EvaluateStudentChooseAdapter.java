/*
 * Lists chosen students by name, keeping its own list that callers change through setData, addData
 * and removeData, each sending the narrowest change notice it can. Items sit in a raw list and are
 * cast back to EvaluateChooseStudentEntity when bound; the add methods accept only that type,
 * though getData hands out the raw list itself.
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
import com.quanodex.platform.work.entity.EvaluateChooseStudentEntity;

import java.util.ArrayList;
import java.util.List;

public class EvaluateStudentChooseAdapter extends RecyclerView.Adapter<EvaluateStudentChooseAdapter.EvaluateWaitingChooseViewHolder> {
    private final List EvaluateHistoryEntity = new ArrayList();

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
        holder.studentName.setText(((EvaluateChooseStudentEntity) EvaluateHistoryEntity.get(position)).getStudentName());
    }

    @Override
    public int getItemCount() {
        return EvaluateHistoryEntity.size();
    }
    public void setData(List<? extends  EvaluateChooseStudentEntity> items){
        EvaluateHistoryEntity.clear();
        addData(items);
    }
    public void addData(List<? extends EvaluateChooseStudentEntity> items){
        EvaluateHistoryEntity.addAll(items);
        // After addAll the list is larger than the batch only if it held items before: 3 existing
        // plus 2 new gives size 5, so an insert of 2 at position 3 is sent; from empty the sizes
        // match and the whole list refreshes, which is always the case after setData.
        if(EvaluateHistoryEntity.size()>items.size()) {
            notifyItemRangeInserted(EvaluateHistoryEntity.size() - items.size(), items.size());
        }else{
            notifyDataSetChanged();
        }
    }
    public void addData(EvaluateChooseStudentEntity item){
        EvaluateHistoryEntity.add(item);
        notifyItemInserted(EvaluateHistoryEntity.size() - 1);
    }
    public void removeData(EvaluateChooseStudentEntity item){
        // The index is taken before removal because afterwards the item can no longer be found;
        // indexOf and remove both match the first equal element.
        int itemPosition= EvaluateHistoryEntity.indexOf(item);
        EvaluateHistoryEntity.remove(item);
        notifyItemRemoved(itemPosition);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List getData() {
        return EvaluateHistoryEntity;
    }
}
