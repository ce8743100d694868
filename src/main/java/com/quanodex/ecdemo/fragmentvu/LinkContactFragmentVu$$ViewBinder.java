/*
 * Generated ButterKnife binder that fills LinkContactFragmentVu's tab strip and pager fields from
 * the inflated layout, and clears them again on unbind.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.quanodex.platform.work.R;

public class LinkContactFragmentVu$$ViewBinder<T extends LinkContactFragmentVu> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // These lookups are required, so if either id is absent the bind fails instead of leaving
        // the field null, which lets setUpView dereference both.
        target.tabs = (TabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tabs, "field 'tabs'"), R.id.tabs, "field 'tabs'");
        target.viewpager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'"), R.id.viewpager, "field 'viewpager'");
    }

    @Override
    public void unbind(T target) {
        target.tabs = null;
        target.viewpager = null;
    }
}
