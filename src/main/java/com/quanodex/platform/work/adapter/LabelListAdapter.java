/*
 * Lists label groups in a RecyclerView, each row showing a group name and that group's options as
 * tags in a TagFlowLayout. setData stores the LabelEntity list, clears both caches and runs
 * disposeStringLabel. That method splits each entity's comma-separated options into
 * SingleLabelEntity lists, cached by column name in LabelHashMap, and records in defaultCheckMap
 * which options match the customer labels. onBindViewHolder wraps the row's cached list in a
 * LabelListFlowLayoutAdapter and preselects the recorded indices. setCustomerLabel reruns only the
 * matching step.
 */
package com.quanodex.platform.work.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanodex.platform.work.ManagerApplication;
import com.quanodex.platform.work.PhonRecorder.entity.LabelEntity;
import com.quanodex.platform.work.PhonRecorder.entity.SingleLabelEntity;
import com.quanodex.platform.work.R;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LabelListAdapter extends RecyclerView.Adapter<LabelListAdapter.LabelListViewHolder> {
    private List<LabelEntity> data = new ArrayList<>();
    private TagFlowLayout.OnTagClickListener mOnTagClickListener;
    private final List<SingleLabelEntity> customerLabel = new ArrayList<>();
    /**
     * Rows with the same column name share one parsed list, and so share its preselection as well.
     */
    private final Map<String,ArrayList<SingleLabelEntity>> LabelHashMap=new HashMap<>();
    /**
     * Maps each parsed option list to the indices of the options to preselect.
     */
    private final Map<ArrayList<SingleLabelEntity>,Set<Integer>> defaultCheckMap=new HashMap<>();
    private boolean isCheck =false;
    private final int itemLayoutResId;
    private final int labelLayoutResId;

    public LabelListAdapter(List<LabelEntity> data,int itemLayoutResId,int labelLayoutResId,boolean isCheck) {
        this.data = data;
        this.itemLayoutResId = itemLayoutResId;
        this.labelLayoutResId = labelLayoutResId;
        this.isCheck =isCheck;
    }

    public LabelListAdapter(int itemLayoutResId,int labelLayoutResId) {
        this.itemLayoutResId = itemLayoutResId;
        this.labelLayoutResId = labelLayoutResId;
    }

    @Override
    public LabelListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(ManagerApplication.getContext()).inflate(itemLayoutResId, parent, false);
        return new LabelListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LabelListViewHolder holder, int position) {
        ArrayList<SingleLabelEntity> labels;
        // Nothing is bound while data is null or empty.
        if(data!=null&&data.size()>0){
            LabelEntity labelEntity = data.get(position);
            String columnName = labelEntity.getColumnName();
            // Options normally come from the cache filled by disposeStringLabel, so the same list
            // serves as the defaultCheckMap key below.
            labels = getDisposeStringLabel(labelEntity,columnName);
            // A new tag adapter is made on every bind; isCheck decides whether its tags get the
            // checked-state styling.
            LabelListFlowLayoutAdapter labelFlowLayoutAdapter = new LabelListFlowLayoutAdapter(labels, isCheck,labelLayoutResId);
            Set<Integer> defaultCheckLabelList = getDefaultCheckLabelList(labels);
            labelFlowLayoutAdapter.setSelectedList(defaultCheckLabelList);
            holder.mFlowLayout.setAdapter(labelFlowLayoutAdapter);
            // A group whose multiple flag is 0 allows one selected tag; any other value passes -1.
            holder.mFlowLayout.setMaxSelectCount(labelEntity.getMultiple()==0?1:-1);
            holder.mFlowLayout.setOnTagClickListener(mOnTagClickListener);
            holder.mTvTableGroupName.setText(labelEntity.getName());
        }
    }

    public void isCheck(boolean isCheck){
        this.isCheck = isCheck;
    }

    private void disposeStringLabel(){
        // Parsed lists are reused by column name and only the preselection is recomputed, which
        // lets setCustomerLabel run this again without reparsing.
        for(int i=0;i<data.size();i++){
            LabelEntity labelEntity = data.get(i);
            String options = labelEntity.getOptions();
            int multiple = labelEntity.getMultiple();
            String columnName = labelEntity.getColumnName();
            int id = labelEntity.getId();
            ArrayList<SingleLabelEntity> tempList = LabelHashMap.get(columnName);
            if (tempList != null){
                initDefaultCheckLabelList(tempList);
            }else {
                ArrayList<SingleLabelEntity> singleLabelList = getSingleLabelList(options, multiple, columnName, id);
                initDefaultCheckLabelList(singleLabelList);
                LabelHashMap.put(columnName,singleLabelList);
            }
        }
    }

    private ArrayList<SingleLabelEntity> getSingleLabelList(String options,int multiple,String columnName,int id){
        ArrayList<SingleLabelEntity> list = new ArrayList<>();
        // Splits on commas. For example, "A,B,C" yields A, then B, and the remainder C is added
        // after the loop, giving three labels. An empty segment, as in "A,,B", becomes a label
        // with an empty name. Null or empty options give an empty list, and text without a comma
        // gives one label.
        if(options != null && options.contains(",")){
            while (options.contains(",")){
                int chatIndex = options.indexOf(",");
                String labelName = options.substring(0, chatIndex);
                list.add(new SingleLabelEntity(labelName,columnName,id,multiple));
                options = options.substring(chatIndex + 1);
            }
            list.add(new SingleLabelEntity(options,columnName,id,multiple));
        }
        else if(!TextUtils.isEmpty(options )){
            list.add(new SingleLabelEntity(options,columnName,id,multiple));
        }
        return list;
    }

    private ArrayList<SingleLabelEntity> getSingleLabelList(LabelEntity labelEntity){
        if (labelEntity!=null){
           return getSingleLabelList(labelEntity.getOptions(),labelEntity.getMultiple(),labelEntity.getColumnName(),labelEntity.getId());
        }else {
           return null;
        }
    }

    /**
     * For each option index, the first customer label with an equal name is matched. It takes the
     * option's group id, multiple flag and tag, and the index is recorded, so options [A, B, C]
     * with customer labels [C, A] give {0, 2}. With no customer labels the set stays empty but is
     * still stored.
     */
    private void initDefaultCheckLabelList(ArrayList<SingleLabelEntity> labelList){
        Set<Integer> mInteger = new HashSet<Integer>();
        if(customerLabel!=null && customerLabel.size()>0){
            for(int i=0;i<labelList.size();i++){
                for(int j =0;j<customerLabel.size();j++){
                    if(labelList.get(i).getLabelName().equals(customerLabel.get(j).getLabelName())){
                        customerLabel.get(j).setLabelGroupId(labelList.get(i).getLabelGroupId());
                        customerLabel.get(j).setMultiple(labelList.get(i).getMultiple());
                        customerLabel.get(j).setTag(labelList.get(i).getTag());
                        mInteger.add(i);
                        break;
                    }
                }
            }
        }
        defaultCheckMap.put(labelList,mInteger);
    }
    private Set<Integer> getDefaultCheckLabelList(ArrayList<SingleLabelEntity> labelList){
        return defaultCheckMap.get(labelList);
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * Both caches are cleared before reparsing, since a column name in the new data may carry
     * different options.
     */
    public void setData(List<LabelEntity> data) {
        this.data = data;
        LabelHashMap.clear();
        defaultCheckMap.clear();
        if (data != null) {
            disposeStringLabel();
        }
        notifyDataSetChanged();
    }

    public void setOnLabelListClickClickListener(TagFlowLayout.OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    private ArrayList<SingleLabelEntity> getDisposeStringLabel(LabelEntity labelEntity,String columnName){
        ArrayList<SingleLabelEntity> tempList = LabelHashMap.get(columnName);
        if (tempList==null){
            tempList =getSingleLabelList(labelEntity);
        }
        return tempList;
    }

    public static class LabelListViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_table_group_name)
        TextView mTvTableGroupName;
        @Bind(R.id.flow_label)
        TagFlowLayout mFlowLayout;

        public LabelListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A null argument is ignored. The preselection is recomputed without calling
     * notifyDataSetChanged, so rows already on screen keep their old selection until they are
     * rebound. setData also reads customerLabel when it parses.
     */
    public void setCustomerLabel(List<SingleLabelEntity> label){
        if(label!=null ){
            customerLabel.clear();
            customerLabel.addAll(label);
            disposeStringLabel();
        }
    }
}
