package com.prileria.layouts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView with the borders of {@link IBorderView} (attributes of BorderableViews).
 */
public class BorderTextView extends TextView implements BorderViewDelegate {
    private BorderDrawer borderDrawer;

    public BorderTextView(Context context) {
        this(context, null);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderDrawer = new BorderDrawer(this, context, attrs, 0);
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderDrawer = new BorderDrawer(this, context, attrs, defStyleAttr);
    }

    @Override
    public BorderDrawer getBorderDrawer() {
        return borderDrawer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        borderDrawer.draw(canvas);
    }
}
