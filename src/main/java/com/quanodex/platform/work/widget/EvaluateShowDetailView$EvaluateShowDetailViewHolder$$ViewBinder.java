/*
 * Binds the five view fields of EvaluateShowDetailView's holder by id and clears them again on
 * unbind; ButterKnife.bind(holder, view) finds this class through the holder's binary name plus
 * the $$ViewBinder suffix.
 */
package com.quanodex.platform.work.widget;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prileria.layouts.BorderLinearLayout;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.widget.voiceplayer.VoicePlayerView;

public class EvaluateShowDetailView$EvaluateShowDetailViewHolder$$ViewBinder<T extends EvaluateShowDetailView.EvaluateShowDetailViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is missing from source,
   * and castView fails the same way when the found view does not fit the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_query, "field 'commentText'");
    target.commentText = finder.castView(view, R.id.edit_query, "field 'commentText'");
    view = finder.findRequiredView(source, R.id.id_voice_player_layout, "field 'voicePlayerView'");
    target.voicePlayerView = finder.castView(view, R.id.id_voice_player_layout, "field 'voicePlayerView'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.bottom, "field 'bottom'");
    target.bottom = finder.castView(view, R.id.bottom, "field 'bottom'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
  }

  /**
   * Nulls every field so the holder stops referencing the views.
   */
  @Override public void unbind(T target) {
    target.commentText = null;
    target.voicePlayerView = null;
    target.recyclerview = null;
    target.bottom = null;
    target.container = null;
  }
}
