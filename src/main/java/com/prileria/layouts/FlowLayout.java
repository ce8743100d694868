package com.prileria.layouts;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 流式布局: 子View从左到右排列, 一行放不下时换行 (the app's flow layout library does the laying out)
 */
public class FlowLayout extends com.zhy.view.flowlayout.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
