package com.prileria.layouts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout with the borders of {@link IBorderView} (attributes of BorderableViews).
 */
public class BorderLinearLayout extends LinearLayout implements BorderViewDelegate {
    private BorderDrawer borderDrawer;

    public BorderLinearLayout(Context context) {
        this(context, null);
    }

    public BorderLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderDrawer = new BorderDrawer(this, context, attrs, 0);
    }

    public BorderLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
