package com.quanodex.platform.work.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog whose window spans the whole screen width and sits at the bottom, with height wrapping
 * content. Subclasses reach the context they were built with through {@link #context}.
 */
public class MatchWithDialog extends Dialog {
    protected Context context;

    public MatchWithDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Sets the width before calling super, on each attach to a window.
     */
    @Override
    public void onAttachedToWindow() {
        adjustWidth();
        super.onAttachedToWindow();
    }

    private void adjustWidth() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }
}
