package com.quanodex.ecdemo.ui.chatting.view;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The hint shown while a voice note is recorded; it does not take focus, so the press on the
 * record button goes on.
 */
public class RecordPopupWindow extends PopupWindow {

    public RecordPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, false);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(false);
    }
}
