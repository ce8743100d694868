package com.quanodex.platform.work.mvp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 带有presenter的基类适配器，行Vu由getVuClass反射创建并复用
 */
public abstract class BasePresenterAdapter<T, V extends Vu> extends BaseDataAdapter<T> {
    /**
     * 当前绑定行的Vu，只在onBindListItemVu中对应该行
     */
    protected V vu;

    public BasePresenterAdapter(Context context) {
        super(context);
    }

    public BasePresenterAdapter(List<T> data, Context context) {
        super(data, context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            try {
                vu = getVuClass().newInstance();
            } catch (java.lang.InstantiationException e) {
                throw new IllegalStateException(e);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            vu.init(inflater, parent);
            convertView = vu.getView();
            convertView.setTag(vu);
        } else {
            vu = (V) convertView.getTag();
        }
        onBindListItemVu(position);
        return convertView;
    }

    protected abstract Class<V> getVuClass();

    protected abstract void onBindListItemVu(int position);
}
