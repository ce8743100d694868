/*
 * Generated ButterKnife binder for SearchFragmentVu. bind fetches five views by id and casts each
 * to its field's type; unbind nulls all five.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.widget.ProgressSearchTipsActivity;

public class SearchFragmentVu$$ViewBinder<T extends SearchFragmentVu> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // All lookups are required, so a missing id fails the bind with the quoted field name
        // instead of leaving a null that onCreateContentView would then dereference.
        target.commonRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.common_recycler_view, "field 'commonRecyclerView'"), R.id.common_recycler_view, "field 'commonRecyclerView'");
        target.progressActivity = (ProgressSearchTipsActivity) finder.castView((View) finder.findRequiredView(source, R.id.progressActivity, "field 'progressActivity'"), R.id.progressActivity, "field 'progressActivity'");
        target.ctbBtnBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctbBtnBack'"), R.id.ctb_btn_back, "field 'ctbBtnBack'");
        target.searchContent = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.searchContent, "field 'searchContent'"), R.id.searchContent, "field 'searchContent'");
        target.closeSearchBtn = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.closeSearchBtn, "field 'closeSearchBtn'"), R.id.closeSearchBtn, "field 'closeSearchBtn'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the views be released after unbind; the binder itself keeps no
        // other reference to them.
        target.commonRecyclerView = null;
        target.progressActivity = null;
        target.ctbBtnBack = null;
        target.searchContent = null;
        target.closeSearchBtn = null;
    }
}
