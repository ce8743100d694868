/*
 * Lays out tabs in equal-width slots, each wrapped in a centring FrameLayout, and keeps one
 * wrapper selected. Clicks on a wrapper go to clickListener, which moves the selected state from
 * lastSelectedView to that wrapper and reports its index. select does the same from code without
 * calling the listener. All indices are wrapper positions in this layout.
 */
package com.prileria.layouts.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class TabLayoutContainer extends LinearLayout {

    private OnSelcetedListener onSelcetedListener;
    public interface OnSelcetedListener{
        public void onSelected(int index);
    }

    public TabLayoutContainer(Context context) {
        super(context);
    }

    public TabLayoutContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void addTab(View tab){
        FrameLayout container = new FrameLayout(tab.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams.gravity= Gravity.CENTER;
        tab.setLayoutParams(layoutParams);
        container.addView(tab);
        // Width 0 with weight 1 gives every wrapper an equal share of the row.
        LayoutParams lp = new LayoutParams(0,LayoutParams.WRAP_CONTENT);
        lp.weight=1;
        container.setLayoutParams(lp);
        addView(container);
        container.setOnClickListener(clickListener);
        invalidate();
    }

    public View getTab(int index){
        // Returns the view passed to addTab, not its wrapper.
        return ((ViewGroup) getChildAt(index)).getChildAt(0);
    }

    private View lastSelectedView;

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click on the tab already selected does nothing, so the listener is not told twice.
            if (v==lastSelectedView){
                return;
            }
            // Selection is set on the wrapper; a ViewGroup passes selected state to its children,
            // so the tab view follows.
            v.setSelected(true);
            if(lastSelectedView!=null){
                lastSelectedView.setSelected(false);
            }
            if(onSelcetedListener!=null){
                onSelcetedListener.onSelected(indexOfChild(v));
            }
            lastSelectedView=v;
        }
    };

    public void select(int index){
        if (getChildAt(index)==lastSelectedView){
            return;
        }
        getChildAt(index).setSelected(true);
        if(lastSelectedView!=null){
            lastSelectedView.setSelected(false);
        }
        lastSelectedView=getChildAt(index);
    }

    public void setOnSelcetedListener(OnSelcetedListener onSelcetedListener) {
        this.onSelcetedListener = onSelcetedListener;
    }

    public int getSelectedPosition(){
        // Gives -1 while nothing is selected, since no child equals a null lastSelectedView.
        return indexOfChild(lastSelectedView);
    }

}
