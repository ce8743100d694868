/*
 * Abstract base for RecyclerView adapters over a list of T that also implement IUpdateItem. It
 * owns the datas list and a Context, and reports the item count as the list's size. Subclasses
 * supply view creation, binding and the IUpdateItem methods.
 */
package com.quanodex.platform.work.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.quanodex.platform.work.inter.IUpdateItem;

import java.util.ArrayList;
import java.util.List;

/**
 * @Decription A customized Adapter
 */
public abstract class UpdateItemRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IUpdateItem<T> {
    protected List<T> datas;
    protected Context context;

    /**
     * Being private, this constructor forces subclasses through the Context one, so datas starts
     * as an empty list rather than null.
     */
    private UpdateItemRecyclerViewAdapter() {
    }

    protected UpdateItemRecyclerViewAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Final, so the count always comes from datas and cannot drift from the list the subclasses
     * edit.
     */
    @Override
    public final int getItemCount() {
        return datas.size();
    }

    protected List<T> getDatas() {
        return datas;
    }
}
