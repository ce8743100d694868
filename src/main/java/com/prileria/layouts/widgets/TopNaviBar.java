/*
 * Draws an indicator bar one tab wide along the bottom edge, optionally over a light grey
 * full-width track. fromX is the bar's left edge. onPageScrolled sets it directly from the page
 * position, while startScroll animates it through a Scroller whose frames computeScroll copies
 * into fromX. setTabCount must run with a count above zero before the bar has any width.
 */
package com.prileria.layouts.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

public class TopNaviBar extends View {
    private Paint mPaint;
    private int screenWidth;
    private int TABCOUNT;
    private float fromX;
    private int TOPBARLENGTH;
    private Paint backGroudPaint;
    private boolean seconderybackgroud;
    private float xOffset;
    private Scroller scroller;
    private int mColor = 0xFF63CAFF;

    public TopNaviBar(Context context) {
        super(context);


    }

    public TopNaviBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabCount(int count){
        int currentIndex = 0;
        this.TABCOUNT=count;
        // Keeps the current tab across a count change: on a 1080px screen, going from 4 to 3 tabs
        // turns fromX 540 (tab 2 of 270px) into 720.
        if(TOPBARLENGTH!=0){
            currentIndex = (int) (fromX / TOPBARLENGTH);
        }
        screenWidth=getContext().getResources().getDisplayMetrics().widthPixels;
        TOPBARLENGTH=screenWidth/TABCOUNT;
        fromX=TOPBARLENGTH*currentIndex;
        invalidate();
    }

    public void setColor(int color){
        mColor=color;
        if(mPaint!=null){
            mPaint.setColor(color);
        }
        invalidate();
    }

    public void setXOffset(int offset){
        xOffset=offset;
        invalidate();
    }

    // 初始化画笔
    private void init() {
        mPaint = new Paint();
        mPaint.setColor(mColor);
        mPaint.setStrokeWidth(getHeight());
        mPaint.setAntiAlias(true);

        backGroudPaint=new Paint();
        backGroudPaint.setColor(0xFFEAEAEA);
        backGroudPaint.setStrokeWidth(getHeight());
        backGroudPaint.setAntiAlias(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paints are made on first draw because their stroke width is the view height, which is
        // known only after layout.
        if(mPaint==null){
            init();
        }
        if(seconderybackgroud)
            canvas.drawLine(0, getHeight(), screenWidth, getHeight(), backGroudPaint);
        // xOffset trims both ends, so the bar is TOPBARLENGTH - 2 * xOffset wide.
        canvas.drawLine(fromX+xOffset,getHeight(),fromX+TOPBARLENGTH-xOffset,getHeight(),mPaint);
    }

    public void setseconderyBackgroud(boolean value){
        // No invalidate here, so the track shows or hides on the next draw.
        seconderybackgroud=value;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The left edge follows the swipe fraction: position 1 at offset 0.5 with 270px tabs gives
        // 405.
        fromX=position*TOPBARLENGTH+positionOffset*TOPBARLENGTH;
        invalidate();
    }

    public int dip2px(int dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void startScroll(int nextIndex,int nowIndex) {
        if(scroller==null){
            scroller=new Scroller(getContext());
        }
        // Moves the bar by whole tabs from its current left edge, over the Scroller's default
        // duration.
        scroller.startScroll((int) fromX,0,(nextIndex-nowIndex)*TOPBARLENGTH,0);
        invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if(scroller!=null&&scroller.computeScrollOffset()){
            fromX= scroller.getCurrX();
            invalidate();

        }
    }
}
