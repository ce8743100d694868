/*
 * Expandable list adapter that builds group and child rows from Vu classes named by subclasses.
 * Without a recycled view, it creates the Vu by reflection, initialises it with that row's data
 * and stores it as the view's tag. A recycled view yields its Vu back from that tag. The current
 * Vu is put in a shared field before the binding hook runs, so the hook reads vuGroup or vuChild
 * for the row being drawn.
 */
package com.quanodex.platform.work.mvp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * listview适配器
 * @param <VG> {@link VuStatus} Vu类型
 * @param <VC> {@link VuStatus} Vu类型
 * @param <G> 数据源中lis的组对象
 * @param <T> 数据源中lis的子对象
 */

public abstract class BasePresenterExpandableListAdapter<VG extends VuStatus<G>, VC extends VuStatus<T>, G, D, T> extends BaseDataExpandableListAdapter<G, List<T>, T> {
    /**
     * Holds the Vu of the group row most recently requested, which is the right one only during
     * that row's onBindListGroupItemVu.
     */
    protected VG vuGroup;
    protected VC vuChild;

    protected abstract Class<VC> getVuChildClass();

    protected abstract Class<VG> getVuGroupClass();

    public BasePresenterExpandableListAdapter(Context context, List<G> list, List<List<T>> listChild) {
        super(context, list, listChild);

    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            try {
                // Needs a public no-argument constructor. If creation fails, the trace is printed
                // and convertView stays null, so binding is skipped and null is returned.
                vuGroup = (VG) getVuGroupClass().newInstance();
                vuGroup.init(infalter, parent,getGroup(groupPosition));
                convertView = vuGroup.getView();
                convertView.setTag(vuGroup);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        } else {
            // Relies on each recycled row view carrying its Vu as the tag set above.
            vuGroup = (VG) convertView.getTag();
        }
        if (convertView != null) {
            onBindListGroupItemVu(groupPosition);
        }
        return convertView;

    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            try {
                vuChild = (VC) getVuChildClass().newInstance();
                vuChild.init(infalter, parent,getChild(groupPosition, childPosition));
                convertView = vuChild.getView();
                convertView.setTag(vuChild);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            vuChild = (VC) convertView.getTag();
        }
        if (convertView != null) {
            onBindListChildItemVu(groupPosition, childPosition);
        }
        return convertView;
    }


    protected abstract void onBindListChildItemVu(int groupPosition, int childPosition);

    protected abstract void onBindListGroupItemVu(int groupPosition);



}
