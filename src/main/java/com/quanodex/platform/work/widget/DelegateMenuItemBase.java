/*
 * Wraps a menu item's root view and its title TextView, found by id menu_item_txt. Visibility,
 * title text, color and click listener have chainable setters. Background, layout params, borders
 * and title icon have void setters. Border calls act only when the root is a BorderRelativeLayout
 * or a BorderLinearLayout; for any other view type they do nothing.
 */
package com.quanodex.platform.work.widget;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prileria.layouts.BorderLinearLayout;
import com.prileria.layouts.BorderRelativeLayout;
import com.quanodex.platform.work.R;

/**
 * 菜单项的代理，方便操作标题和边框
 */
public class DelegateMenuItemBase {
    protected View parentView;
    private TextView tvTitle;

    public DelegateMenuItemBase(View view) {
        this.parentView = view;
        // cast throws ClassCastException if that view is not a TextView. A missing view gives
        // null, and then the title methods throw NullPointerException.
        this.tvTitle = TextView.class.cast(view.findViewById(R.id.menu_item_txt));
    }

    public DelegateMenuItemBase setVisibility(int visibility) {
        parentView.setVisibility(visibility);
        return this;
    }

    public DelegateMenuItemBase title(int titleResId) {
        tvTitle.setText(titleResId);
        return this;
    }

    public DelegateMenuItemBase title(String title) {
        tvTitle.setText(title);
        return this;
    }

    public DelegateMenuItemBase titleSizeColor(float size, int color){
        // setTextSize(float) treats size as sp.
        tvTitle.setTextSize(size);
        tvTitle.setTextColor(color);
        return this;
    }

    public DelegateMenuItemBase color(int color) {
        tvTitle.setTextColor(color);
        return this;
    }

    public DelegateMenuItemBase setOnClickListener(View.OnClickListener clickListener) {
        // The listener is set on the whole item, not just the title.
        parentView.setOnClickListener(clickListener);
        return this;
    }

    public void setBackgroundResource(int resId) {
        parentView.setBackgroundResource(resId);
    }

    public void setLayoutParams(ViewGroup.LayoutParams lp) {
        parentView.setLayoutParams(lp);
    }

    public void setBorderBottomPaddingLeft(int borderPaddingLeft) {
        // Only the two border layout types are handled; other roots ignore the call.
        if (parentView instanceof BorderRelativeLayout) {
            ((BorderRelativeLayout) parentView).setBorderBottomPaddingLeft(borderPaddingLeft);
        } else if (parentView instanceof BorderLinearLayout) {
            ((BorderLinearLayout) parentView).setBorderBottomPaddingLeft(borderPaddingLeft);
        }
    }

    public void setBorders(int borders, int borderWidth, int borderColor) {
        if (parentView instanceof BorderRelativeLayout) {
            ((BorderRelativeLayout) parentView).setBorders(borders);
            ((BorderRelativeLayout) parentView).setBorderWidth(borderWidth);
            ((BorderRelativeLayout) parentView).setBorderColor(borderColor);
        } else if (parentView instanceof BorderLinearLayout) {
            ((BorderLinearLayout) parentView).setBorders(borders);
            ((BorderLinearLayout) parentView).setBorderWidth(borderWidth);
            ((BorderLinearLayout) parentView).setBorderColor(borderColor);
        }
    }

    // location: 2 左, 8 上, 4 下, 22 右
    public void setTitleDrawable(int resId, int location) {
        Drawable drawable = tvTitle.getResources().getDrawable(resId);
        // setCompoundDrawables draws using the drawable's existing bounds, so without these bounds
        // the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Each case replaces all four compound drawables, which clears any others. Values other
        // than 2, 8, 4 and 22 load the drawable but leave the title unchanged.
        switch (location) {
            case 2:
                tvTitle.setCompoundDrawables(drawable, null, null, null);
                break;
            case 8:
                tvTitle.setCompoundDrawables(null, drawable, null, null);
                break;
            case 4:
                tvTitle.setCompoundDrawables(null, null, null, drawable);
                break;
            case 22:
                tvTitle.setCompoundDrawables(null, null, drawable, null);
                break;
        }

    }
}
