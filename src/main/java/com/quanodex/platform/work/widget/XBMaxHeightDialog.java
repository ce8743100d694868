/*
 * Base dialog that builds its content from a subclass's getView, sets its width to four fifths of
 * the screen width, and keeps the content no taller than a maximum height. The maximum is given in
 * dp and converted to pixels once, in the constructor. show resets the content to wrap its height.
 * A layout-change listener added in onCreate then clamps the content to the maximum whenever a
 * layout comes out taller.
 */
package com.quanodex.platform.work.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.prileria.android.net.os.JoyeEnvironment;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.utils.CommonUtil;

public abstract class XBMaxHeightDialog extends Dialog {
    private View contentView;
    private int MAXHEIGHT;
    public XBMaxHeightDialog(Context context, int maxheight) {
        super(context, R.style.dialog);
        this.MAXHEIGHT = CommonUtil.dip2px(context, maxheight);
    }

    public XBMaxHeightDialog(Context context) {
        // Defaults the maximum height to 400 dp.
        this(context, 400);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        contentView = getView();
        setContentView(contentView);
        addOnLayoutChangeListener();
    }

    protected abstract View getView() ;
    @Override
    public void show() {
        // contentView is null before the first show, because onCreate runs inside it. Resetting to
        // WRAP_CONTENT lets the content shrink again after an earlier clamp.
        if (contentView != null) {
            contentView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        super.show();
    }

    @Override
    public void onAttachedToWindow() {
        adjustWidth();
        super.onAttachedToWindow();
    }

    private void adjustWidth() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams windowParams = dialogWindow.getAttributes();
        // For example, a screen 1080 px wide gives a dialog width of 864 px; integer division
        // drops any remainder.
        windowParams.width = JoyeEnvironment.Instance.getScreenWidth() * 4 / 5;
        dialogWindow.setAttributes(windowParams);
    }

    private View.OnLayoutChangeListener changeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Only a taller layout is clamped. The fixed height then causes another layout whose
            // height equals MAXHEIGHT, which does not clamp again.
            if (v.getHeight() > MAXHEIGHT) {
                contentView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        MAXHEIGHT));
            }
        }
    };

    private void addOnLayoutChangeListener() {
        // Removing first keeps the listener registered at most once.
        contentView.removeOnLayoutChangeListener(changeListener);
        contentView.addOnLayoutChangeListener(changeListener);
    }
}
