/*
 * List adapter that ignores convertView and builds a fresh Vu and view for each position,
 * initialised with that item. The binding hook also receives the new view and parent, so
 * subclasses can bind without reading the vu field. The Vu class needs a public no-argument
 * constructor.
 */
package com.quanodex.platform.work.mvp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 带有presenter的基类适配器，每次都新建vu，不复用convertView，
 * 绑定时传入新建的view
 */


public abstract class BasePresenterStatusAdapter3<T, V extends VuStatus<T>> extends BaseDataAdapter<T> {
    protected V vu;


    public BasePresenterStatusAdapter3(List<T> data, Context context) {
        super(data, context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        try {
            vu = getVuClass().newInstance();
        } catch (IllegalAccessException e) {

        } catch (InstantiationException e) {

        }
        vu.init(inflater, parent, data.get(position));
        View getView = vu.getView();


        if (getView != null) {
            onBindListItemVu(position, getView, parent);
        }
        return getView;
    }


    protected abstract Class<V> getVuClass();

    protected abstract void onBindListItemVu(int position, View convertView, ViewGroup parent);
}
