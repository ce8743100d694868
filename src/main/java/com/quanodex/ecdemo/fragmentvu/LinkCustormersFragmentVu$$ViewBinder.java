/*
 * Generated ButterKnife binder for LinkCustormersFragmentVu. It fills the pinned pull-to-refresh
 * list, the BladeView and the empty-contact text from the inflated layout, and nulls them on
 * unbind.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.ecdemo.ui.contact.BladeView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.widget.PinnedPullTorefreshListView;

public class LinkCustormersFragmentVu$$ViewBinder<T extends LinkCustormersFragmentVu> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // These lookups are required, so a layout without any of these ids makes the bind fail
        // with the quoted field name rather than leave a null field.
        target.mListView = (PinnedPullTorefreshListView) finder.castView((View) finder.findRequiredView(source, R.id.pinnedPullTorefreshListView, "field 'mListView'"), R.id.pinnedPullTorefreshListView, "field 'mListView'");
        target.bladeView = (BladeView) finder.castView((View) finder.findRequiredView(source, R.id.mLetterListView, "field 'bladeView'"), R.id.mLetterListView, "field 'bladeView'");
        target.emptyView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.empty_contact_tv, "field 'emptyView'"), R.id.empty_contact_tv, "field 'emptyView'");
    }

    @Override
    public void unbind(T target) {
        target.mListView = null;
        target.bladeView = null;
        target.emptyView = null;
    }
}
