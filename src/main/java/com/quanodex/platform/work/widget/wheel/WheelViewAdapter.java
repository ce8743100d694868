package com.quanodex.platform.work.widget.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 选择器适配器接口
 */
public interface WheelViewAdapter
{
	/**
	 * 获取适配器item数量
	 */
	int getItemsCount();

	/**
	 * 根据item获取view
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 获取空的itemView
	 */
	View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 注册数据集的改变
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 注销数据集的改变
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
