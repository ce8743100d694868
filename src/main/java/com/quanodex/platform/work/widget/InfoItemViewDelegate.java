/*
 * Wraps a menu item view, keeping its value child as the view type the caller chooses and holding
 * an optional arrow image.
 */
package com.quanodex.platform.work.widget;

import android.view.View;
import android.widget.ImageView;

import com.quanodex.platform.work.R;

public class InfoItemViewDelegate<T extends View> extends DelegateMenuItemBase {
	private T value;
	private ImageView arrow;

	public InfoItemViewDelegate(View view) {
		super(view);
		value = (T) view.findViewById(R.id.menu_item_value);
		try {
			arrow = (ImageView) view.findViewById(R.id.arrow);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public T getView() {
		return value;
	}

	/**
	 * Does nothing when the layout has no arrow view.
	 */
	public void setArrowVisibility(int visibility) {
		if (arrow != null) {
			arrow.setVisibility(visibility);
		}
	}
}
