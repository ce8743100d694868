/*
 * List adapter that ignores convertView and builds a fresh Vu and view on every getView call. It
 * initialises them with that position's item, then runs onBindListItemVu with the vu field set to
 * the new Vu. The Vu class needs a public no-argument constructor.
 */
package com.quanodex.platform.work.mvp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 带有presenter的基类适配器，每次都新建vu，不复用convertView
 */


public abstract class BasePresenterStatusAdapter2<T, V extends VuStatus<T>> extends BaseDataAdapter<T> {
    protected V vu;


    public BasePresenterStatusAdapter2(List<T> data, Context context) {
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
            onBindListItemVu(position);
        }
        return getView;
    }


    protected abstract Class<V> getVuClass();

    protected abstract void onBindListItemVu(int position);


}
