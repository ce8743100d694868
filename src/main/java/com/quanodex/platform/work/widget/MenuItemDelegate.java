/*
 * Wraps a menu item view that has an image child, so callers can set the image in a chain and put
 * a background on the parent view.
 */
package com.quanodex.platform.work.widget;

import android.view.View;
import android.widget.ImageView;

import com.quanodex.platform.work.R;

public class MenuItemDelegate extends DelegateMenuItemBase {
	private ImageView img;

	public MenuItemDelegate(View view) {
		super(view);
		img = (ImageView) view.findViewById(R.id.menu_item_img);
	}

	/**
	 * Returns this so calls can be chained.
	 */
	public MenuItemDelegate setImageResoure(int res) {
		img.setImageResource(res);
		return this;
	}

	@Override
	public  void setBackgroundResource(int id){
		super.parentView.setBackgroundResource(id);
	}

	public ImageView getImg() {
		return img;
	}

}
