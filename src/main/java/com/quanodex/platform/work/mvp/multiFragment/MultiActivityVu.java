/*
 * Base for the view object that gives a split-pane activity its layouts and fragments; each
 * content setter records the fragment manager and the orientation it was called for, leaving
 * layout ids and the main-fragment count to subclasses.
 */
package com.quanodex.platform.work.mvp.multiFragment;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

public abstract class MultiActivityVu implements IMultiAcitivityControler {

	protected int orientation;
	protected FragmentManager manager;
	
	@Override
	public void setLandsacapeContentView(FragmentManager manager,
			Bundle savedInstanceState) {
		this.manager=manager;
		orientation=Configuration.ORIENTATION_LANDSCAPE;
	}

	@Override
	public void setPortraitContentView(FragmentManager manager,
			Bundle savedInstanceState) {
		this.manager=manager;
		orientation=Configuration.ORIENTATION_PORTRAIT;
	}

	public void onResume() {
		 
	}

}
