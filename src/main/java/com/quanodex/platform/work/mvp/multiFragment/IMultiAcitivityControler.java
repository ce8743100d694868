package com.quanodex.platform.work.mvp.multiFragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

/**
 * Implemented by the vu that MultiSuperActivity creates. It supplies the layout for each
 * orientation and fills the fragment manager for that layout.
 */
public interface IMultiAcitivityControler {

	/**
	 * 设置为竖屏布局的展现的内容
	 * @param manager
	 * @param savedInstanceState
	 */
	public void setPortraitContentView(FragmentManager manager,Bundle savedInstanceState);
	/**
	 * 竖向的布局id
	 */
	public int getPortraitResrouce();
	
	/**
	 * 横向的布局id
	 */
	public int getLandscapeResrouce();
	
	/**
	 * 获取	横屏时主内容区域的fragment的个数
	 */
	public int getLandscapeMainFragmentCount();
	
	/**
	 * 设置为横屏界面
	 * @param manager
	 * @param savedInstanceState
	 */
	void setLandsacapeContentView(FragmentManager manager,Bundle savedInstanceState);
}
