/*
 * Wraps a ProgressActivity widget and switches it between loading, submit, content, empty and
 * error states. Each state method first checks that the widget is still held and not already in
 * that state, so repeated calls are ignored. The shorter overloads take their default texts and
 * drawables from the widget's context and then go through the same checks. onDestroy drops the
 * widget, after which every show call does nothing.
 */
package com.quanodex.platform.work.inter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.platform.work.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IProgressListener {
    private ProgressActivity mProgressActivity;

    public IProgressListener(ProgressActivity mProgressActivity) {
        this.mProgressActivity = mProgressActivity;
    }

    public ProgressActivity getProgressActivity() {
        return mProgressActivity;
    }

    public void showLoading() {
        if (mProgressActivity != null) {
            // Resolves the default loading text from the widget's context and delegates, so the
            // isLoading check in the text overload still applies.
            showLoading(mProgressActivity.getContext().getString(R.string.progress_loading));
        }
    }

    public void showLoading(String text) {
        // Skipped when the widget already reports loading, so a second call does not restart the
        // loading display.
        if (mProgressActivity != null && !mProgressActivity.isLoading()) {
            mProgressActivity.showLoading(text);
        }
    }


    public void showLoading2() {
        if (mProgressActivity != null) {
            showLoading2(mProgressActivity.getContext().getString(R.string.progress_loading));
        }
    }

    public void showLoading2(String text) {
        // Same flow as showLoading, but checked and shown against the widget's second loading
        // state through isLoading2 and showLoading2.
        if (mProgressActivity != null && !mProgressActivity.isLoading2()) {
            mProgressActivity.showLoading2(text);
        }
    }

    /**
     * @param text
     */
    public void showSubmit(String text) {
        if (mProgressActivity != null && !mProgressActivity.isSubmit()) {
            mProgressActivity.showSubmit(text);
        }
    }

    public void showSubmit() {
        if (mProgressActivity != null) {
            showSubmit(mProgressActivity.getContext().getString(
                    R.string.progress_submit));
        }
    }

    public void showContent() {
        if (mProgressActivity != null && !mProgressActivity.isContent()) {
            mProgressActivity.showContent();
        }
    }

    public void showEmpty(Drawable buttonDrawable, String emptyText,
                          String buttonText, View.OnClickListener listener, List<Integer> idsArray) {
        // A null id list is swapped for a new empty list before it is passed on, so the widget
        // never receives null here.
        if (idsArray == null) {
            idsArray = new ArrayList<>();
        }
        if (mProgressActivity != null && !mProgressActivity.isEmpty()) {
            mProgressActivity.showEmpty(buttonDrawable, emptyText, buttonText, listener, idsArray);
        }
    }

    public void showEmpty(View.OnClickListener listener) {

        if (mProgressActivity != null) {

            final Context context = mProgressActivity.getContext();
            // Fills the empty state with the default no-data drawable, message and retry label,
            // and uses the given listener for the button.
            showEmpty(context.getResources().getDrawable(
                            R.drawable.global_loading_null),
                    context.getString(R.string.data_null),
                    context.getString(R.string.load_retry), listener,
                    Collections.<Integer>emptyList());
        }

    }

    public void showError(Drawable buttonDrawable, String errorText,
                          String buttonText, View.OnClickListener listener) {
        if (mProgressActivity != null && !mProgressActivity.isError()) {
            mProgressActivity.showError(buttonDrawable, errorText, buttonText,
                    listener);
        }
    }

    public void showError(View.OnClickListener listener) {
        if (mProgressActivity != null) {
            final Context context = mProgressActivity.getContext();
            // Error counterpart of the empty default: retry drawable, error message and retry
            // label, with the given listener.
            showError(context.getResources().getDrawable(
                            R.drawable.global_loading_retry),
                    context.getString(R.string.error_happened),
                    context.getString(R.string.load_retry), listener);

        }
    }

    public void onDestroy() {
        if (mProgressActivity != null) {
            mProgressActivity = null;
        }

    }

}
