package com.prileria.android.commonsuperclass;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器: 子类创建持有者、行视图, 再把数据填入
 */
public abstract class MyBaseAdapter<T, VH extends MyBaseViewHolder> extends BaseAdapter {
    protected List<T> mData;

    public MyBaseAdapter(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract VH getViewHolder();

    protected abstract View initView(VH holder, int position, ViewGroup parent);

    protected abstract void setEntity(VH holder, int position, View convertView, T entity);

    /**
     * 为true时不复用convertView, 每行都新建视图
     */
    protected boolean cancelConvert() {
        return false;
    }

    public List<T> getData() {
        return mData;
    }

    public void setData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    public void addData(List<T> data) {
        if (data != null) {
            this.mData.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null || cancelConvert()) {
            holder = getViewHolder();
            convertView = initView(holder, position, parent);
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        setEntity(holder, position, convertView, getItem(position));
        return convertView;
    }
}
