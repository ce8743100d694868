/*
 * Hosts a split-pane screen whose layouts and fragments come from a view object named by the
 * EXTRA_VU_CLASSNAME extra: onCreate builds it reflectively, loads the layout for the current
 * orientation and lets it fill the fragment manager. Before state is saved the non-main fragments
 * are cleared through MultiFragmentManager, back presses go first to a visible handler fragment,
 * and activity results go first to an optional delegate.
 */
package com.quanodex.platform.work.mvp.multiFragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.quanodex.ecdemo.ui.ActivityTransition;
import com.quanodex.ecdemo.ui.ECFragmentActivity;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.inter.IActivityResultDelegate;
import com.quanodex.platform.work.inter.IActivityResultDelegateAware;

import java.util.List;

/**
 * 主界面是分栏的界面
 */
@ActivityTransition(2)
public class MultiSuperActivity extends ECFragmentActivity implements
		IActivityResultDelegateAware {
	/**
	 * vu类名的extra键
	 */
	public static final String EXTRA_VU_CLASSNAME = "extra_vu_classname";

	private MultiActivityVu vu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String clsName = getIntent().getStringExtra(EXTRA_VU_CLASSNAME);
		try {
			// The class must extend MultiActivityVu and have a public no-argument constructor; any
			// failure leaves vu null and ends in the exception below.
			vu = (MultiActivityVu) Class.forName(clsName).newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		if (vu == null)
			throw new NullPointerException("MultiActivityVu must be decleared!");

		// With any other orientation value no layout is set and the view object never gets the
		// fragment manager.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(vu.getLandscapeResrouce());
			vu.setLandsacapeContentView(getSupportFragmentManager(),
					savedInstanceState);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(vu.getPortraitResrouce());
			vu.setPortraitContentView(getSupportFragmentManager(),
					savedInstanceState);
		}
		onActivityCreate();
	}

	@Override
	protected void onDestroy() {
		vu=null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		Log.d("tag", "");
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Runs before super, dropping non-main fragments and also the shared MultiFragmentManager
		// with its pending request codes.
		MultiFragmentManager.get().clearNoneMainFragment(getSupportFragmentManager());
		super.onSaveInstanceState(outState);
	}

	private IActivityResultDelegate activityResultDelegate;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A delegate returning true consumes the result and super is skipped.
		if (null != activityResultDelegate) {
			if (activityResultDelegate.onActivityResult(requestCode,
					resultCode, data)) {
				return;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void setActivityResultDelegate(IActivityResultDelegate delegate) {
		this.activityResultDelegate = delegate;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			List<Fragment>fragments=getSupportFragmentManager().getFragments();
			// The first getLandscapeMainFragmentCount fragments are skipped in either orientation;
			// with 2 main among 5 fragments, indices 4, 3 and 2 are tried, and the first visible
			// handler's answer is returned without calling super.
			for (int i=fragments.size()-1;i>=vu.getLandscapeMainFragmentCount();i--) {
				if(fragments.get(i) instanceof EmptyActivity.IFragmentOnKeyDownHandler &&fragments.get(i).isVisible()){
					return ((EmptyActivity.IFragmentOnKeyDownHandler)fragments.get(i)).onKeyDown(keyCode, event);
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public Activity getActivity() {
		return this;
	}

	
}
