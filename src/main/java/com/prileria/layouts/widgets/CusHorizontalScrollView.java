/*
 * Shows a horizontal row of radio-button tabs in a scroll view and reports the index of each newly
 * checked tab. setScrollData fills the single RadioGroup with buttons sized from the screen width
 * and checks the first one. Each check goes through onCheckedChangeListener, which finds the
 * checked child, calls handleScroll to keep a neighbouring tab in view, then calls the
 * ScrollCallBack. tabWidth is set only by setScrollData, so handleScroll relies on it having run.
 */
package com.prileria.layouts.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.prileria.layouts.BorderRadioButton;
import com.prileria.layouts.R;

public class CusHorizontalScrollView extends HorizontalScrollView {
    private RadioGroup rg;
    /**
     * Number of tabs that fit across the screen at once; with more tabs than this the row scrolls.
     */
    private final static int MAXTABCOUNT = 5;

    private ScrollCallBack scrollCallBack;

    public void setScrollCallBack(ScrollCallBack scrollCallBack) {
        this.scrollCallBack = scrollCallBack;
    }


    private int tabWidth;

    public CusHorizontalScrollView(Context context) {
        super(context);
        initView();
    }

    public CusHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        rg = new RadioGroup(getContext());
        rg.setOrientation(LinearLayout.HORIZONTAL);
        rg.setBackgroundColor(Color.WHITE);
        rg.setOnCheckedChangeListener(onCheckedChangeListener);
        // A HorizontalScrollView takes only one direct child, so every tab goes into this
        // 40dp-high group.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, dp2px(40));
        rg.setLayoutParams(params);
        addView(rg);
    }

    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Children are matched by id, so the reported index is that of the first child whose
            // id equals checkedId.
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getId() == checkedId) {
                    //处理滚动
                    handleScroll(i, group.getChildCount());
                    if(scrollCallBack!=null){
                        scrollCallBack.onChecked(i);
                    }
                    break;
                }
            }
        }
    };

    /**
     * 处理平滑的滚动
     *
     * @param index
     * @param count
     */
    private void handleScroll(int index, int count) {
        // With five or fewer tabs the widths add up to the screen width, so there is nothing to
        // scroll.
        if (count <= MAXTABCOUNT) return;
        int sx = getScrollX();
        // curIndex is the leftmost tab whose left edge is at or before scrollX, and remainder is
        // how far into it the view is scrolled: tabWidth 216 and scrollX 500 give 2 and 68.
        int curIndex = (int) sx / tabWidth;
        int remainder = (int) (sx % tabWidth);

        int count2 = curIndex + MAXTABCOUNT;
        // When aligned, checking either of the last two visible tabs scrolls right; otherwise only
        // index curIndex + 4 or more does. The target (index - 3) * tabWidth leaves the next tab
        // visible, e.g. index 4 at 216px scrolls to 216.
        if ((remainder == 0) ? (count2 - 1) - index <= 1 : count2 - index <= 1) {
            // 选中项靠近右边缘时向右滚动
            smoothScrollTo((index + 1 - MAXTABCOUNT) * tabWidth + tabWidth, 0);
            return;
        } else if (index - curIndex <= 1) {
            // 选中项靠近左边缘时向左滚动
            int endX = (int) (sx - remainder - (index - curIndex == 0 ? 1 : 0) * tabWidth);
            smoothScrollTo(endX, 0);
            return;
        }
    }

    public void setScrollData(String[] data) {
        setScrollData(data, null);
    }

    public void setScrollData(String[] data, int[] iconIds) {
        // A 1080px screen gives 360px for three tabs and 216px for eight.
        if (data.length <= MAXTABCOUNT) {
            tabWidth = getContext().getResources().getDisplayMetrics().widthPixels / (data.length);
        } else {
            tabWidth = getContext().getResources().getDisplayMetrics().widthPixels / MAXTABCOUNT;
        }
        for (int i = 0; i < data.length; i++) {
            // Each call appends buttons to the group; earlier ones stay.
            BorderRadioButton rb = (BorderRadioButton) LayoutInflater.from(getContext()).inflate(R.layout.c_single_radio_buttons, null);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(tabWidth, dp2px(40));
            params.weight = 1;

            rb.setLayoutParams(params);
            //设置text
            rb.setText(data[i]);
            // iconIds needs an entry per label; the icon goes above the text at its minimum size.
            if (iconIds != null) {
                //设置drawable
                Drawable drawable = getContext().getResources().getDrawable(iconIds[i]);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                rb.setCompoundDrawables(null, drawable, null, null);
            }
            rg.addView(rb);
            // Checking only after addView lets the group register the button, so the check reaches
            // onCheckedChangeListener and reports index 0.
            if(i==0){
                rb.setChecked(true);
            }
        }
    }

    private int dp2px(int dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }


    public interface ScrollCallBack{
        public void onChecked(int position);
    }
}
