/*
 * Row of five clickable star images used to pick a score from 1 to 5. Each star uses a selector
 * drawable, and setStar marks the first count stars as selected. A tap on the star at index i
 * selects i+1 stars and reports that count, together with the total, to an optional listener.
 * While the view is disabled it takes all touches itself, so the stars get no clicks.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.utils.CommonUtil;

public class XBScoreEvaluateView extends LinearLayout {
    private final int STARCOUNT = 5;

    public XBScoreEvaluateView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public XBScoreEvaluateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public XBScoreEvaluateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {

        // All stars share one 23 dp square layout with a 13 dp gap on the right. setStar relies on
        // these five being the view's first children.
        int size = CommonUtil.dip2px(context, 23);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        layoutParams.rightMargin = CommonUtil.dip2px(context, 13);
        for (int i = 0; i < STARCOUNT; i++) {
            ImageView star = new ImageView(context);
            star.setImageResource(R.drawable.star_evaluate_selector);
            star.setLayoutParams(layoutParams);
            star.setOnClickListener(starSelectedListener);
            this.addView(star);
        }
    }

    /**
     * A count of 3 selects stars 0 to 2, 0 or less selects none, and anything above 5 selects all
     * five. preIndex is left unchanged, so the repeat-tap check below is not affected.
     */
    public void setStar(int count) {
        for (int i = 0; i < STARCOUNT; i++) {
            if (i < count) {
                getChildAt(i).setSelected(true);
            } else {
                getChildAt(i).setSelected(false);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true while disabled intercepts the event, so no star receives it.
        if (!isEnabled()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Index of the last tapped star, or -1 before the first tap.
     */
    private int preIndex = -1;
    private View.OnClickListener starSelectedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = XBScoreEvaluateView.this.indexOfChild(v);
            // Tapping the same star twice in a row does nothing, so the listener hears each change
            // only once.
            if (preIndex == index) {
                return;
            }
            // The index is zero-based: tapping the third star gives index 2 and a count of 3.
            setStar(index + 1);
            preIndex = index;
            if (onStarSelectedListener != null) {
                onStarSelectedListener.onStarSelected(index + 1, STARCOUNT, XBScoreEvaluateView.this);
            }
        }
    };

    private OnStarSelectedListener onStarSelectedListener;

    public void setOnStarSelectedListener(OnStarSelectedListener onStarSelectedListener) {
        this.onStarSelectedListener = onStarSelectedListener;
    }

    public interface OnStarSelectedListener {
        void onStarSelected(int count,int total, View view);
    }
}
