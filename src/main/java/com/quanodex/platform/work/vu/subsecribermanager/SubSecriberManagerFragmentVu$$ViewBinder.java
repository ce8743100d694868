/*
 * Binds the manager view's widget fields for ButterKnife. bind looks up each required view by id
 * in the source, casts it to the field's type and stores it on the target, and unbind clears the
 * same seven fields. Both the lookup and the cast report the field name from the description
 * string when the view is missing or has the wrong type. Every id must therefore be present in the
 * inflated layout before bind runs.
 */
package com.quanodex.platform.work.vu.subsecribermanager;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.platform.work.R;

public class SubSecriberManagerFragmentVu$$ViewBinder<T extends SubSecriberManagerFragmentVu> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null, so a layout lacking any of these ids
        // stops binding at that field.
        view = finder.findRequiredView(source, R.id.slidingmenuview, "field 'slidingMenuView'");
        target.slidingMenuView = (SlidingMenuView) finder.castView(view, R.id.slidingmenuview, "field 'slidingMenuView'");
        view = finder.findRequiredView(source, R.id.saixuan, "field 'saixuan'");
        target.saixuan = (TextView) finder.castView(view, R.id.saixuan, "field 'saixuan'");
        view = finder.findRequiredView(source, R.id.tv_edit_search, "field 'tvEditSearch'");
        target.tvEditSearch = (TextView) finder.castView(view, R.id.tv_edit_search, "field 'tvEditSearch'");
        view = finder.findRequiredView(source, R.id.search_edit, "field 'searchEdit'");
        target.searchEdit = (LinearLayout) finder.castView(view, R.id.search_edit, "field 'searchEdit'");
        view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
        target.tabs = (TabLayout) finder.castView(view, R.id.tabs, "field 'tabs'");
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
        target.viewpager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'viewpager'");
        view = finder.findRequiredView(source, R.id.tv_location_customer, "field 'mTvLocationCustomer'");
        target.mTvLocationCustomer = (TextView) finder.castView(view, R.id.tv_location_customer, "field 'mTvLocationCustomer'");
    }

    /**
     * Setting the fields back to null drops the view references held by the target.
     */
    @Override public void unbind(T target) {
        target.slidingMenuView = null;
        target.saixuan = null;
        target.tvEditSearch = null;
        target.searchEdit = null;
        target.tabs = null;
        target.viewpager = null;
        target.mTvLocationCustomer = null;
    }
}
