/*
 * Fills the nine view fields of an EvaluateStudyStudentListFragmentVu from its layout and clears
 * them again. bind looks up each id in the source through the Finder, requiring the view to be
 * present, then casts it to the field's declared type. unbind sets the same nine fields back to
 * null so the target stops holding the views. Every field written in bind is cleared in unbind, so
 * a field added to one method has to be added to the other.
 */
package com.quanodex.platform.work.vu.studentEvaluate;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.widget.XBWeekSelectView;

/**
 * The bound on T lets the same binder fill a subclass of EvaluateStudyStudentListFragmentVu,
 * because it only touches fields declared there.
 */
public class EvaluateStudyStudentListFragmentVu$$ViewBinder<T extends EvaluateStudyStudentListFragmentVu> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text names the field, so a missing id or a wrong view type reports which
        // field could not be bound.
        view = (View) finder.findRequiredView(source, R.id.search_edit, "field 'search'");
        target.search = (LinearLayout) finder.castView(view, R.id.search_edit, "field 'search'");
        view = (View) finder.findRequiredView(source, R.id.listview, "field 'mListView'");
        target.mListView = (PullToRefreshListView) finder.castView(view, R.id.listview, "field 'mListView'");
        view = (View) finder.findRequiredView(source, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
        target.empty_tips_linearlayout = (LinearLayout) finder.castView(view, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
        view = (View) finder.findRequiredView(source, R.id.slidingmenuview, "field 'slidingMenuView'");
        target.slidingMenuView = (SlidingMenuView) finder.castView(view, R.id.slidingmenuview, "field 'slidingMenuView'");
        view = (View) finder.findRequiredView(source, R.id.saixuan, "field 'saixuan'");
        target.saixuan = (TextView) finder.castView(view, R.id.saixuan, "field 'saixuan'");
        view = (View) finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
        target.recyclerview = (RecyclerView) finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
        view = (View) finder.findRequiredView(source, R.id.btn_comfirme, "field 'btnComfirme'");
        target.btnComfirme = (TextView) finder.castView(view, R.id.btn_comfirme, "field 'btnComfirme'");
        view = (View) finder.findRequiredView(source, R.id.weekLayout, "field 'weekLayout'");
        target.weekLayout = (XBWeekSelectView) finder.castView(view, R.id.weekLayout, "field 'weekLayout'");
        view = (View) finder.findRequiredView(source, R.id.tv_edit_search, "field 'tvEditSearch'");
        target.tvEditSearch = (TextView) finder.castView(view, R.id.tv_edit_search, "field 'tvEditSearch'");
    }
    @Override
    public void unbind(T target) {
        target.search = null;
        target.mListView = null;
        target.empty_tips_linearlayout = null;
        target.slidingMenuView = null;
        target.saixuan = null;
        target.recyclerview = null;
        target.btnComfirme = null;
        target.weekLayout = null;
        target.tvEditSearch = null;
    }
}
