package com.mivarel.localalbumlibrary.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 选中时蒙上一层暗色的图片
 */
public class FilterImageView extends ImageView {
    private static final int FILTER_COLOR = 0x88000000;

    public FilterImageView(Context context) {
        super(context);
    }

    public FilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFilter(boolean filter) {
        if (filter) {
            setColorFilter(FILTER_COLOR, PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }
}
