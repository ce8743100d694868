package com.quanodex.platform.work.widget.wheel;

/**
 * 滑动监听接口.
 */
public interface OnWheelScrollListener
{
	/**
	 * 滑动开始
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * 滑动完毕
	 */
	void onScrollingFinished(WheelView wheel);
}
