/*
 * Contract for navigation inside a split-pane activity: a child screen is opened with
 * startMultiActivity or startMultiActivityForResult, reports a result through setResult, and is
 * closed by finish; clearNoneMainFragment removes the fragments not marked as main, and onDestroy
 * releases the manager.
 */
package com.quanodex.platform.work.mvp.multiFragment;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public interface IMultiFragmentManager {
	public void finish(FragmentActivity activity);

	public void setResult(Fragment fragment,int resultCode, Intent data);
	
	public void startMultiActivity(Fragment fragment,Intent intent,boolean useFragmentContext);
	
	public void startMultiActivityForResult(Fragment fragment,Intent intent, int requestCode,boolean useFragmentContext);

	/**
	 * 当activity进入后台之后调用
	 * @param manager
	 */
	public void clearNoneMainFragment( FragmentManager manager);
	
	/**
	 * 清除非主fragment
	 * @param manager
	 * @param destoryManager 是否销毁掉MultiFragmentManager单例
	 */
	public void clearNoneMainFragment( FragmentManager manager,boolean destoryManager);

	/**
	 * 调用destory
	 */
	public void onDestroy();

}
