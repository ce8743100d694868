/*
 * Supplies TextViews for a TagFlowLayout from a list of SingleLabelEntity, inflating each from the
 * layout id given to the constructor, with the label name as text and the entity as tag. When
 * isSetCheck is true, each view gets flow_layout_selector as background and a text color that
 * follows its checked state. The two-argument constructor leaves isSetCheck false, so its views
 * keep the layout's own look.
 */
package com.quanodex.platform.work.adapter;

import android.content.res.ColorStateList;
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
public class LabelListFlowLayoutAdapter extends TagAdapter<SingleLabelEntity> {
    private ArrayList<SingleLabelEntity> labelList = new ArrayList<>();
    private int labelItemLayoutResId = R.layout.item_label_list_flow_layout;
    /**
     * State lists are matched in order and the first match wins. An unchecked view matches the
     * first entry and gets corner_text_gray; a checked view matches the second and gets
     * corner_blue.
     */
    private int[][] states = new int[][]{
            new int[]{-android.R.attr.state_checked}, // 未选中
            new int[]{android.R.attr.state_checked}  // 选中
    };

    /**
     * Colors are resolved once per adapter instance, from the application context.
     */
    private int[] colors = new int[]{
            ManagerApplication.getContext().getResources().getColor(R.color.corner_text_gray),
            ManagerApplication.getContext().getResources().getColor(R.color.corner_blue)

    };
    private boolean isSetCheck;

    public LabelListFlowLayoutAdapter(ArrayList<SingleLabelEntity> labelList, boolean isSetCheck,int labelItemLayoutResId) {
        super(labelList);
        this.isSetCheck=isSetCheck;
        this.labelList = labelList;
        this.labelItemLayoutResId = labelItemLayoutResId;
    }

    public LabelListFlowLayoutAdapter(ArrayList<SingleLabelEntity> labelList,int labelItemLayoutResId) {
        super(labelList);
        this.labelList = labelList;
        this.labelItemLayoutResId = labelItemLayoutResId;
    }

    @Override
    public View getView(FlowLayout parent, int position, SingleLabelEntity singleLabelEntity) {
        View view = LayoutInflater.from(ManagerApplication.getContext()).inflate(labelItemLayoutResId, parent, false);
        TextView textView = (TextView) view;
        textView.setText(labelList.get(position).getLabelName());
        textView.setTag(labelList.get(position));
        setTextSelector(textView);
        return textView;
    }

    private void setTextSelector(TextView view) {
        if(isSetCheck) {
            view.setBackgroundResource(R.drawable.flow_layout_selector);
            view.setTextColor(new ColorStateList(states, colors));
        }
    }

    /**
     * Refills labelList in place and tells the layout to rebuild. Passing the list returned by
     * getData clears it before the copy, leaving it empty.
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
