package com.prileria.layouts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout with the borders of {@link IBorderView} (attributes of BorderableViews).
 */
public class BorderRelativeLayout extends RelativeLayout implements BorderViewDelegate {
    private BorderDrawer borderDrawer;

    public BorderRelativeLayout(Context context) {
        this(context, null);
    }

    public BorderRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderDrawer = new BorderDrawer(this, context, attrs, 0);
    }

    public BorderRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderDrawer = new BorderDrawer(this, context, attrs, defStyleAttr);
    }

    @Override
    public BorderDrawer getBorderDrawer() {
        return borderDrawer;
    }

    /**
     * Borders are drawn over the children.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        borderDrawer.draw(canvas);
    }
}
