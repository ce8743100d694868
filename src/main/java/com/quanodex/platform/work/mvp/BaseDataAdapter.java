package com.quanodex.platform.work.mvp;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 持有数据源的基类适配器
 */
public abstract class BaseDataAdapter<T> extends BaseAdapter {
    protected List<T> data;
    protected final LayoutInflater inflater;
    protected final Context context;

    public BaseDataAdapter(Context context) {
        this(new ArrayList<T>(), context);
    }

    public BaseDataAdapter(List<T> data, Context context) {
        this.data = data;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Replaces the rows and redraws the list.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
