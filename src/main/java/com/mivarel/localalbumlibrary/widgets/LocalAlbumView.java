/*
 * A RecyclerView that installs a two-column GridLayoutManager from every constructor. It keeps its
 * own reference to the layout manager, so getLayoutManager returns whatever setLayoutManager last
 * received.
 */
package com.mivarel.localalbumlibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LocalAlbumView extends RecyclerView {


	private RecyclerView.LayoutManager DEFAUTLINEARLAYOUTMANAGER;
    private LayoutManager layoutManager;

	
	public LocalAlbumView(Context context) {
	    super(context);
		init(context, null, 0);
	}
	public LocalAlbumView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}
	public LocalAlbumView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}
	/**
	 * This runs after the superclass constructor, so the grid replaces any layout manager set
	 * during that construction. It goes through the overridden setLayoutManager, which fills the
	 * layoutManager field.
	 */
	private void init(Context context, AttributeSet attrs, int defStyle) {
		//设置默认Layout Manager
		this.setLayoutManager((DEFAUTLINEARLAYOUTMANAGER = new GridLayoutManager(context, 2)));

	}
	@Override
	public LayoutManager getLayoutManager() {
		return layoutManager;
	}
	@Override
	public void setLayoutManager(LayoutManager layout) {
		// The reference is stored before the superclass call, so getLayoutManager reports the new
		// manager even while the superclass is attaching it.
		this.layoutManager = layout;
		super.setLayoutManager(layout);
	}
}
