/*
 * A Dialog whose window is resized to 90 percent of the screen width, with a height that wraps its
 * content, each time it is attached to a window.
 */
package com.quanodex.platform.work.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.prileria.android.net.os.JoyeEnvironment;

public class FixedWidthDialog extends Dialog{
    public FixedWidthDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public FixedWidthDialog(Context context, int theme) {
        super(context, theme);
    }

    public FixedWidthDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttachedToWindow() {
        // Runs before the superclass call so that the window attributes are set as the dialog
        // attaches.
        adjustWidth();
        super.onAttachedToWindow();
    }

    private void adjustWidth() {
        final Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The cast truncates, e.g. a 1080 px screen gives 972 px and 1079 px gives 971.
        params.width = (int) (0.9 * JoyeEnvironment.Instance.getScreenWidth());
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
