package com.quanodex.platform.work.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 在滚动容器中展开全部行的 GridView (高度按内容重新测量).
 */
public class RemeasureGridView extends GridView {

    public RemeasureGridView(Context context) {
        super(context);
    }

    public RemeasureGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemeasureGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
