/*
 * Generated ButterKnife binder for LinkContactSearchFramgentVu. bind looks up five views by id,
 * casts each to its field's type and assigns it; unbind nulls the same five fields.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.R;

public class LinkContactSearchFramgentVu$$ViewBinder<T extends LinkContactSearchFramgentVu> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup is required, so a layout missing any of these ids fails the bind, and the
        // quoted string names the field for that error.
        target.searchContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.search_content, "field 'searchContent'"), R.id.search_content, "field 'searchContent'");
        target.empty_tips_linearlayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'"), R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
        target.listView = (PullToRefreshListView) finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'listView'"), R.id.listview, "field 'listView'");
        target.mEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.search_edit, "field 'mEditText'"), R.id.search_edit, "field 'mEditText'");
        target.cancleBtn = (Button) finder.castView((View) finder.findRequiredView(source, R.id.cancleBtn, "field 'cancleBtn'"), R.id.cancleBtn, "field 'cancleBtn'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the screen's references to the views so they are not held
        // after it is torn down.
        target.searchContent = null;
        target.empty_tips_linearlayout = null;
        target.listView = null;
        target.mEditText = null;
        target.cancleBtn = null;
    }
}
