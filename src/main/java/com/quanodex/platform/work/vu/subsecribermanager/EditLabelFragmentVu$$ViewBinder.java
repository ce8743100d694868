/*
 * Fills the five view fields of an EditLabelFragmentVu from a source view and clears them again;
 * ButterKnife.bind(this, view) in EditLabelFragmentVu finds this class by name and calls bind.
 */
package com.quanodex.platform.work.vu.subsecribermanager;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prileria.layouts.BorderTextView;
import com.quanodex.platform.work.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class EditLabelFragmentVu$$ViewBinder<T extends EditLabelFragmentVu> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when an id is missing from source, and the quoted field name
        // goes into that error; castView then casts the found view to the field's type.
        target.mTvNoCustomerLabelTip = (BorderTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_no_customer_label_tip, "field 'mTvNoCustomerLabelTip'"), R.id.tv_no_customer_label_tip, "field 'mTvNoCustomerLabelTip'");
        target.mRecycler = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler, "field 'mRecycler'"), R.id.recycler, "field 'mRecycler'");
        target.mFlowLayout = (TagFlowLayout) finder.castView((View) finder.findRequiredView(source, R.id.tfl_flow_layout, "field 'mFlowLayout'"), R.id.tfl_flow_layout, "field 'mFlowLayout'");
        target.mTvNoSelectorLabelTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_no_selector_label_tip, "field 'mTvNoSelectorLabelTip'"), R.id.tv_no_selector_label_tip, "field 'mTvNoSelectorLabelTip'");
        target.mScrollView = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'"), R.id.scrollView, "field 'mScrollView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling each field drops the references, so the target no longer holds these views after
        // unbinding.
        target.mTvNoCustomerLabelTip = null;
        target.mRecycler = null;
        target.mFlowLayout = null;
        target.mTvNoSelectorLabelTip = null;
        target.mScrollView = null;
    }

}
