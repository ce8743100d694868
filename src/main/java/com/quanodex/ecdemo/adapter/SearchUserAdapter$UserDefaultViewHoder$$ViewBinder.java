/*
 * Binds the three view fields of a user row holder (icon, name text and bordered layout) by
 * finding each id in the row and casting it to the field's type. The unbind method clears them
 * again. bind has to run before the holder reads its fields. The description string passed with
 * each lookup names the field in the error raised when the view is missing.
 */
package com.quanodex.ecdemo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media.R;

import butterknife.ButterKnife;

import com.prileria.layouts.BorderRelativeLayout;

/**
 * 适配器UserDefaultViewHoder的ButterKnife绑定辅助类
 */
public class SearchUserAdapter$UserDefaultViewHoder$$ViewBinder<T extends SearchUserAdapter.UserDefaultViewHoder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
        target.icon = finder.castView(view, R.id.icon, "field 'icon'");
        view = finder.findRequiredView(source, com.quanodex.platform.work.R.id.textView5, "field 'textView5'");
        target.textView5 = finder.castView(view, com.quanodex.platform.work.R.id.textView5, "field 'textView5'");
        view = finder.findRequiredView(source, com.quanodex.platform.work.R.id.user_layout, "field 'userLayout'");
        target.userLayout = finder.castView(view, com.quanodex.platform.work.R.id.user_layout, "field 'userLayout'");
    }

    @Override
    public void unbind(T target) {
        // Nulling each field drops the holder's references to the row's views once it is unbound.
        target.icon = null;
        target.textView5 = null;
        target.userLayout = null;
    }
}
