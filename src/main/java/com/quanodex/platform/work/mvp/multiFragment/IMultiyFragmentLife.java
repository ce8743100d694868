package com.quanodex.platform.work.mvp.multiFragment;

import android.content.Intent;

/**
 * 让fragment实现该接口,用来传递参数
 */
public interface IMultiyFragmentLife {
	/**
	 * 多界面创建时传入参数
	 * @param intent
	 */
	void onMultiCreate(Intent intent);
	
	/**
	 * 用来传递子界面的回参
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	void onMultiResult(int requestCode, int resultCode, Intent data);
}
