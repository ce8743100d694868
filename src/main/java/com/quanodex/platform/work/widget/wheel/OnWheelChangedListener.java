package com.quanodex.platform.work.widget.wheel;

/**
 * 选择器变化监听接口.
 */
public interface OnWheelChangedListener
{
	/**
	 * 回调监听的值的变化
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
