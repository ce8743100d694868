package com.quanodex.platform.work.mvp;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

/**
 * 持有组数据和子数据的可展开列表适配器
 *
 * @param <G> 组对象
 * @param <C> 一组的子数据
 * @param <T> 子对象
 */
public abstract class BaseDataExpandableListAdapter<G, C extends List<T>, T> extends BaseExpandableListAdapter {
    protected final Context context;
    protected final LayoutInflater infalter;
    protected List<G> groupData;
    protected List<C> childData;

    public BaseDataExpandableListAdapter(Context context, List<G> groupData, List<C> childData) {
        this.context = context;
        this.infalter = LayoutInflater.from(context);
        this.groupData = groupData;
        this.childData = childData;
    }

    @Override
    public int getGroupCount() {
        return groupData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childData.get(groupPosition).size();
    }

    @Override
    public G getGroup(int groupPosition) {
        return groupData.get(groupPosition);
    }

    @Override
    public T getChild(int groupPosition, int childPosition) {
        return childData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
