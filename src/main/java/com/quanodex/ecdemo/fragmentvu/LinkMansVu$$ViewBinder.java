/*
 * Generated ButterKnife binder for LinkMansVu that uses the same ids as LinkCustormersFragmentVu's
 * binder. The list, BladeView and empty text are found in the inflated layout and cast to their
 * field types, then nulled on unbind.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.ecdemo.ui.contact.BladeView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.widget.PinnedPullTorefreshListView;

public class LinkMansVu$$ViewBinder<T extends LinkMansVu> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each view is required, so a missing id fails the bind.
        target.mListView = (PinnedPullTorefreshListView) finder.castView((View) finder.findRequiredView(source, R.id.pinnedPullTorefreshListView, "field 'mListView'"), R.id.pinnedPullTorefreshListView, "field 'mListView'");
        target.bladeView = (BladeView) finder.castView((View) finder.findRequiredView(source, R.id.mLetterListView, "field 'bladeView'"), R.id.mLetterListView, "field 'bladeView'");
        target.emptyView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.empty_contact_tv, "field 'emptyView'"), R.id.empty_contact_tv, "field 'emptyView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields releases the views once the owner unbinds.
        target.mListView = null;
        target.bladeView = null;
        target.emptyView = null;
    }
}
