/*
 * Supplies TextViews for a TagFlowLayout, one per SingleLabelEntity in labelList, each inflated
 * from item_flow_layout with the label name as text and the entity itself as tag. The text size is
 * fixed at construction. The two-argument constructor can choose R.dimen.y24, while the
 * one-argument constructor leaves isSetTextSize false and so uses R.dimen.y28.
 */
package com.quanodex.platform.work.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quanodex.platform.work.ManagerApplication;
import com.quanodex.platform.work.PhonRecorder.entity.SingleLabelEntity;
import com.quanodex.platform.work.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;

/**
 * TagFlowLayout
 */
public class FlowLayoutAdapter extends TagAdapter<SingleLabelEntity> {
    private ArrayList<SingleLabelEntity> labelList = new ArrayList<>();
    private int[][] states = new int[][]{
            new int[]{-android.R.attr.state_checked}, // 未选中
            new int[]{android.R.attr.state_checked}  // 选中
    };

    private int[] colors = new int[]{
            ManagerApplication.getContext().getResources().getColor(R.color.corner_text_gray),
            ManagerApplication.getContext().getResources().getColor(R.color.corner_blue)

    };
    private boolean isSetTextSize;


    public FlowLayoutAdapter(ArrayList<SingleLabelEntity> labelList,boolean isSetTextSize) {
        super(labelList);
        this.isSetTextSize=isSetTextSize;
        this.labelList = labelList;
    }

    public FlowLayoutAdapter(ArrayList<SingleLabelEntity> labelList) {
        super(labelList);
        this.labelList = labelList;
    }

    @Override
    public View getView(FlowLayout parent, int position, SingleLabelEntity singleLabelEntity) {
        View view = LayoutInflater.from(ManagerApplication.getContext())
                .inflate(R.layout.item_flow_layout, parent, false);
        TextView textView = (TextView) view;
        textView.setText(labelList.get(position).getLabelName());
        textView.setTag(labelList.get(position));
        setTextSize(textView);
        return textView;
    }

    private void setTextSize(TextView tvLabel) {
        if(isSetTextSize){
            // getDimensionPixelSize already returns pixels, so the size is applied in
            // COMPLEX_UNIT_PX to avoid scaling it a second time.
            tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ManagerApplication.getContext().getResources().getDimensionPixelSize(R.dimen.y24));
        }else{
            tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ManagerApplication.getContext().getResources().getDimensionPixelSize(R.dimen.y28));
        }
    }



    /**
     * Replaces the contents in place, so labelList stays the list instance handed to the
     * superclass, then notifyDataChanged makes the layout rebuild. Passing the list returned by
     * getData would clear it before copying and leave it empty.
     */
    public void setData(ArrayList<SingleLabelEntity> data) {
        labelList.clear();
        labelList.addAll(data);
        notifyDataChanged();
    }

    public ArrayList<SingleLabelEntity> getData() {
        return labelList;
    }


}
