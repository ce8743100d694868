package com.quanodex.platform.work.widget.wheel;

/**
 * 选择器的适配器接口
 */
public interface WheelAdapter
{
	/**
	 * 返回item数量
	 */
	int getItemsCount();

	/**
	 * 根据item返回getItem
	 */
	String getItem(int index);
	
	/**
	 * 返回最大的长度
	 */
	int getMaximumLength();
}
