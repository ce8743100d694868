/*
 * Routes navigation for MultiSuperActivity: in landscape a child whose class is named in the
 * intent's "cls" extra is shown as a fragment in the right pane, otherwise a normal activity is
 * started. Request codes of in-pane children are kept per fragment, setResult holds one pending
 * result, and finish pops the top visible non-main fragment and passes that result to the other
 * fragments. One shared instance holds this state until onDestroy drops it.
 */
package com.quanodex.platform.work.mvp.multiFragment;

import android.content.Intent;
import android.content.res.Configuration;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prileria.android.utils.RunTimeUtils;
import com.quanodex.platform.work.ManagerApplication;
import com.quanodex.platform.work.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiFragmentManager implements IMultiFragmentManager {
	private MultiFragmentManager() {
	}

	private static MultiFragmentManager manager;

	/**
	 * Double-checked lazy creation locked on the application object; after onDestroy clears the
	 * field, the next call builds a new instance with no pending requests.
	 */
	public static MultiFragmentManager get() {
		if (manager == null) {
			synchronized (ManagerApplication.getInstance()) {
				if (manager == null)
					manager = new MultiFragmentManager();
			}
		}
		return manager;
	}

	/**
	 * 回退:横屏时移除最上层可见的非主fragment并回传结果,否则结束activity
	 * @param activity
	 */
	public void finish(FragmentActivity activity) {
		if (isLandMode(activity)) {
			boolean remove=false;
			List<Fragment> fs = activity.getSupportFragmentManager()
					.getFragments();
			// Scans from the last fragment backwards, so the most recently added visible child is
			// popped first, and at most one per call.
			if (fs != null && fs.size() > 0)
				for (int i = fs.size() - 1; i >= 0; i--) {
					if (fs.get(i) != null
							&& fs.get(i).getClass()
									.getAnnotation(MultiMainFragAnno.class) == null
							&& !fs.get(i).isHidden()) {
						activity.getSupportFragmentManager()
								.beginTransaction()
								.setCustomAnimations(R.anim.anim_not_change, R.anim.slide_right_out)
								.hide(fs.get(i)).remove(fs.get(i)).commit();
						// onResult runs after commit, which only schedules the removal, so the
						// popped fragment can still be in the list; onResult skips it explicitly.
						remove=true;
						//压入回调
						onResult(fs.get(i));
						break;
					}
				}
			//进行返回操作
			if(!remove){
				finishAc(activity);
			}
		} else
			finishAc(activity);

	}
	
	/**
	 * 销毁activity
	 * @param activity
	 */
	private void finishAc(FragmentActivity activity){
		// Drops the shared instance first, so pending request codes do not outlive the activity.
		onDestroy();
		activity.finish();
	}
	
	/**
	 * 返回数据给子界面
	 */
	private void onResult(Fragment f){
		// Every other fragment implementing IMultiyFragmentLife gets the result, not only the
		// opener; for example code 5 with setResult(f, -1, data) delivers onMultiResult(5, -1,
		// data), and without setResult the code stays 0 and the intent is null.
		if(requestData.containsKey(f)){
			List<Fragment>list=f.getActivity().getSupportFragmentManager().getFragments();
			if(list==null) return;
			for (Fragment fragment : list) {
				if(fragment==f) continue;
				if(fragment!=null&&fragment instanceof IMultiyFragmentLife){
					IMultiyFragmentLife life=(IMultiyFragmentLife) fragment;
					life.onMultiResult(requestData.get(f), resultCode, resultCode==0?null:intent);
				}
			}
			requestData.remove(f);
		}
		// Reset after every pop, so the next child starts out cancelled. The stale intent is
		// ignored while resultCode is 0.
		resultCode=0;
	}

	private final Map<Fragment, Integer> requestData = new HashMap<>();
	private int resultCode=0;
	private Intent intent;
	/**
	 * In landscape the result sits in one shared slot not tied to f, so the last call before
	 * finish wins.
	 */
	public void setResult(Fragment f, int resultCode, Intent data) {
		if (isLandMode(f.getActivity())) {
			this.resultCode=resultCode;
			this.intent=data;
		}else
			f.getActivity().setResult(resultCode, data);
	}

	public void startMultiActivity(Fragment f,Intent intent,boolean useFragmentContext){
		startMultiActivityForResult(f, intent, -1,useFragmentContext);
	}
	
	@SuppressWarnings("rawtypes")
	public void startMultiActivityForResult(Fragment f, Intent intent,
			int requestCode,boolean useFragmentContext) {
		// getInterfaces lists only interfaces the class itself declares, so a class inheriting
		// IMultiyFragmentLife from a superclass is started as an activity instead.
		if (isLandMode(f.getActivity()) && intent.hasExtra("cls")) {
			try {
				Class cls = Class.forName(intent.getStringExtra("cls"));
				if (Arrays.asList(cls.getInterfaces()).contains(
						IMultiyFragmentLife.class)) {
					f.getActivity().getIntent().putExtras(intent);
					FragmentManager manager=f.getActivity().getSupportFragmentManager();
					FragmentTransaction ft = manager.beginTransaction();
					ft.setCustomAnimations(R.anim.slide_right_in, R.anim.anim_not_change);
					Fragment front=null;
					// Opening a main fragment first removes every non-main one but keeps the
					// shared manager.
					if (cls.getAnnotation(MultiMainFragAnno.class) != null) {
						//打开主fragment时先清除非主fragment
						clearNoneMainFragment(f.getActivity().getSupportFragmentManager(), false);
					}
					//不存在时才创建
					if (!RunTimeUtils.hasFragment(f.getActivity()
							.getSupportFragmentManager(), cls)) {
						 // Needs a public no-argument constructor; a failure is printed and the
						 // call falls through to a normal activity start.
						 front=(Fragment)cls.newInstance();
						ft.add(R.id.ll_container_right, front).commit();
						
					}else{
						front=(Fragment)RunTimeUtils.getFragment(f.getActivity()
								.getSupportFragmentManager(), cls);
						if(front instanceof IMultiyFragmentLife){
							((IMultiyFragmentLife)front).onMultiCreate(intent);
						}
						ft.show(front).commit();
					}
					
					if(requestCode!=-1){
						requestData.put(front, requestCode);
					}
					return;
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} 
		}
		// -1 means no result is wanted; useFragmentContext picks whether the fragment or its
		// activity starts the activity.
		if(requestCode==-1){
			if(!useFragmentContext)
				f.getActivity().startActivity(intent);
			else
				f.startActivity(intent);
		}else{
			if(!useFragmentContext)
				f.getActivity().startActivityForResult(intent, requestCode);
			else
				f.startActivityForResult(intent, requestCode);
		}
	}

	public boolean isLandMode(FragmentActivity activity) {
		if (activity instanceof MultiSuperActivity
				&& activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			return true;
		return false;
	}

	public void clearNoneMainFragment(FragmentManager manager) {
		clearNoneMainFragment(manager, true);
	}

	/**
	 * 清除非主界面上的fragment
	 * @param manager
	 */
	public void clearNoneMainFragment(FragmentManager manager,boolean destoryManager) {
		// One transaction per non-main fragment, committed allowing state loss because this runs
		// from onSaveInstanceState.
		List<Fragment> fss = manager.getFragments();
		if (fss != null && fss.size() > 0)
			for (Fragment f : fss) {
				if (f != null
						&& f.getClass().getAnnotation(MultiMainFragAnno.class) == null)
					manager.beginTransaction().remove(f).commitAllowingStateLoss();
			}
		if(destoryManager)
			onDestroy();
	}

	@Override
	public void onDestroy() {
		manager=null;
	}
}
