/*
 * List adapter that reuses row views by keeping each row's Vu in the view tag. A new row creates
 * its Vu by reflection and initialises it with that position's item. oncreateVu and
 * onBindListItemVu then run with the shared vu field set to that row's Vu.
 */
package com.quanodex.platform.work.mvp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 带有presenter的基类适配器
 */


public abstract class BasePresenterStatusAdapter<T, V extends VuStatus<T>> extends BaseDataAdapter<T> {
    protected V vu;


    public BasePresenterStatusAdapter(List<T> data, Context context) {
        super(data, context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            try {
                vu = (V) getVuClass().newInstance();
                vu.init(inflater, parent,data.get(position));
                convertView = vu.getView();
                convertView.setTag(vu);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        } else {
            vu = (V) convertView.getTag();
        }
        if (convertView != null) {
            oncreateVu();
            onBindListItemVu(position);
        }
        return convertView;
    }


    protected abstract Class<V> getVuClass();

    protected abstract void onBindListItemVu(int position);

    /**
     * Empty hook run before each bind; subclasses may override it.
     */
    public void oncreateVu() {
    }
}
