package com.quanodex.platform.work.widget.wheel;

/**
 * 选择器点击监听接口
 */
public interface OnWheelClickedListener
{
	/**
	 * 选择器item点击事件监听者
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
