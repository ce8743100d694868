/*
 * Binds each view field of VoiceEditBottomLayout.ViewHolder to a view found by resource ID in a
 * source object, and clears those fields again. bind does one lookup and one cast per field, in a
 * fixed sequence, through the ButterKnife Finder. unbind sets the same twenty-one fields to null.
 * The two methods must stay in step: a field added to the holder needs a lookup pair in bind and a
 * null assignment in unbind.
 */
package com.quanodex.platform.work.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prileria.layouts.BorderRelativeLayout;
import com.quanodex.platform.work.R;

/**
 * The type parameter accepts the holder or any subclass of it. Because the binder is in the same
 * package, it can also assign the package-visible edit_bottom_content field directly.
 */
public class VoiceEditBottomLayout$ViewHolder$$ViewBinder<T extends VoiceEditBottomLayout.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup uses findRequiredView, so if the layout lacks any of these IDs, binding stops
     * with an error that quotes the description string. castView fails in the same way when the
     * view found is not the declared field type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for all lookups. Each value is consumed by the next line, which
        // casts it and stores it before the next lookup overwrites it.
        View view;
        view = finder.findRequiredView(source, R.id.fragment_subsecriber_notos_content_edit, "field 'contentEdit'");
        target.contentEdit = (EditText) finder.castView(view, R.id.fragment_subsecriber_notos_content_edit, "field 'contentEdit'");
        view = finder.findRequiredView(source, R.id.button_speak, "field 'button_speak'");
        target.button_speak = (TextView) finder.castView(view, R.id.button_speak, "field 'button_speak'");
        // The field and ID names differ here: iv_switch is filled from R.id.iv_speach. The
        // description string carries the field name, so error messages point at the Java field,
        // not the ID.
        view = finder.findRequiredView(source, R.id.iv_speach, "field 'iv_switch'");
        target.iv_switch = (ImageView) finder.castView(view, R.id.iv_speach, "field 'iv_switch'");
        view = finder.findRequiredView(source, R.id.voice_bottom_layout, "field 'voice_bottom_layout'");
        target.voice_bottom_layout = (LinearLayout) finder.castView(view, R.id.voice_bottom_layout, "field 'voice_bottom_layout'");
        view = finder.findRequiredView(source, R.id.edit_bottom_layout, "field 'edit_bottom_layout'");
        target.edit_bottom_layout = (LinearLayout) finder.castView(view, R.id.edit_bottom_layout, "field 'edit_bottom_layout'");
        view = finder.findRequiredView(source, R.id.edit_bottom_content, "field 'edit_bottom_content'");
        target.edit_bottom_content = (LinearLayout) finder.castView(view, R.id.edit_bottom_content, "field 'edit_bottom_content'");
        // edit_method_mask is declared as a plain View, so the view found is assigned without a
        // castView call.
        view = finder.findRequiredView(source, R.id.edit_method_mask, "field 'edit_method_mask'");
        target.edit_method_mask = view;
        view = finder.findRequiredView(source, R.id.et_edit_content, "field 'et_edit_content'");
        target.et_edit_content = (EditText) finder.castView(view, R.id.et_edit_content, "field 'et_edit_content'");
        view = finder.findRequiredView(source, R.id.current_follow_type_icon, "field 'current_follow_type_icon'");
        target.current_follow_type_icon = (TextView) finder.castView(view, R.id.current_follow_type_icon, "field 'current_follow_type_icon'");
        view = finder.findRequiredView(source, R.id.next_follow_type_icon, "field 'next_follow_type_icon'");
        target.next_follow_type_icon = (TextView) finder.castView(view, R.id.next_follow_type_icon, "field 'next_follow_type_icon'");
        view = finder.findRequiredView(source, R.id.current_follow_type_text, "field 'current_follow_type_text'");
        target.current_follow_type_text = (TextView) finder.castView(view, R.id.current_follow_type_text, "field 'current_follow_type_text'");
        view = finder.findRequiredView(source, R.id.edit_submit, "field 'edit_submit'");
        target.edit_submit = (TextView) finder.castView(view, R.id.edit_submit, "field 'edit_submit'");
        view = finder.findRequiredView(source, R.id.next_follow_type_text, "field 'next_follow_type_text'");
        target.next_follow_type_text = (TextView) finder.castView(view, R.id.next_follow_type_text, "field 'next_follow_type_text'");
        view = finder.findRequiredView(source, R.id.next_follow_type_time, "field 'next_follow_type_time'");
        target.next_follow_type_time = (TextView) finder.castView(view, R.id.next_follow_type_time, "field 'next_follow_type_time'");
        // R.id.content must be a RelativeLayout because the outer class adds child views to it
        // through setContent.
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = (RelativeLayout) finder.castView(view, R.id.content, "field 'content'");
        // Both recycler fields must resolve to androidx RecyclerView instances; the outer class
        // sets layout managers and adapters on them right after binding.
        view = finder.findRequiredView(source, R.id.recycler_image, "field 'imageRecycler'");
        target.imageRecycler = (RecyclerView) finder.castView(view, R.id.recycler_image, "field 'imageRecycler'");
        view = finder.findRequiredView(source, R.id.recycler_voice, "field 'voiceRecycler'");
        target.voiceRecycler = (RecyclerView) finder.castView(view, R.id.recycler_voice, "field 'voiceRecycler'");
        view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
        target.tv_cancel = (TextView) finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
        view = finder.findRequiredView(source, R.id.iv_select_image, "field 'selectImageView'");
        target.selectImageView = (ImageView) finder.castView(view, R.id.iv_select_image, "field 'selectImageView'");
        // recordView is filled from R.id.iv_select_voice; as with iv_switch, the field name and
        // the ID name do not match.
        view = finder.findRequiredView(source, R.id.iv_select_voice, "field 'recordView'");
        target.recordView = (ImageView) finder.castView(view, R.id.iv_select_voice, "field 'recordView'");
        // The view at R.id.brl_next_follow must be declared in the layout as the library's
        // BorderRelativeLayout, otherwise the cast fails.
        view = finder.findRequiredView(source, R.id.brl_next_follow, "field 'brlNextFollowView'");
        target.brlNextFollowView = (BorderRelativeLayout) finder.castView(view, R.id.brl_next_follow, "field 'brlNextFollowView'");
    }

    /**
     * Nulls each field that bind filled, so the holder no longer references the views. The views
     * themselves are not removed from their parent or changed.
     */
    @Override
    public void unbind(T target) {
        target.contentEdit = null;
        target.button_speak = null;
        target.iv_switch = null;
        target.voice_bottom_layout = null;
        target.edit_bottom_layout = null;
        target.edit_bottom_content = null;
        target.edit_method_mask = null;
        target.et_edit_content = null;
        target.current_follow_type_icon = null;
        target.next_follow_type_icon = null;
        target.current_follow_type_text = null;
        target.edit_submit = null;
        target.next_follow_type_text = null;
        target.next_follow_type_time = null;
        target.content = null;
        target.imageRecycler = null;
        target.voiceRecycler = null;
        target.tv_cancel = null;
        target.selectImageView = null;
        target.recordView = null;
        target.brlNextFollowView = null;
    }
}
