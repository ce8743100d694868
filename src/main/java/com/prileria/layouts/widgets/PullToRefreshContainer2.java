/*
 * Holds one content list under a header bar laid out above the visible area, revealed by pulling
 * the list down; releasing past the header height starts a refresh. Pull handling runs only after
 * setRefreshMode(DOREFRESH). Each move then goes through comsumeActoinMove, which uses comsumeMode
 * to give the whole gesture to either the header or the content, and scrolls the container to a
 * negative scrollY. On release the Scroller animates to the header height or back to zero, with
 * computeScroll applying its frames. onRefreshComplete returns to zero once the caller is done.
 */
package com.prileria.layouts.widgets;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

public class PullToRefreshContainer2 extends ViewGroup {
    private Scroller scroller;
    private View contentView;
    private RelativeLayout titleBar;
    private TextView tv;
    private int refreshMode=-1;
    /**
     * A field initializer runs after the superclass constructor, so getContext() is already set
     * here.
     */
    private final int MAXSCROLL=getContext().getResources().getDisplayMetrics().heightPixels/3;
    private Point point = new Point();
    private Point point2 = new Point();
    /**
     * -1 while no owner is decided for the current gesture, otherwise COMSUMEBYHEADER or
     * COMSUMEBYCONTENT; ACTION_UP and ACTION_CANCEL reset it.
     */
    private int comsumeMode = -1;
    private int COMSUMEBYHEADER=0;
    private int COMSUMEBYCONTENT=1;
    private ITitleBarControler controler;
    private final int PULLUNKNOW = -1;
    private final int PULLDOWEMODE = 0;
    private final int PULLUPMODE = 1;
    public static final int DOREFRESH=0;
    public static final int DONOTREFRESH =1;
    private IRefreshing iRefreshing;


    public PullToRefreshContainer2(Context context) {
        super(context);
        init(context);
    }


    public PullToRefreshContainer2(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getChildCount() > 1) {
            throw new IllegalStateException("only one child is enabled!");
        }
        if (getChildCount() == 1) {
            contentView = getChildAt(0);
        }

        init(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // init has already added the header as child 0, so inflated content lands at index 1.
        if (contentView == null && getChildCount() > 1) {
            contentView = getChildAt(1);
        }
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        //标题栏初始化
        titleBar = new RelativeLayout(context);
        // pxTodp multiplies by density, so the header is 50dp tall.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) pxTodp(context,50));
        titleBar.setLayoutParams(params);
        titleBar.setBackgroundColor(0xfff5f5f5);
        tv = new TextView(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv.setLayoutParams(lp);
        tv.setTextSize(15);
        titleBar.addView(tv);
        addView(titleBar);
    }

    public void setContentView(View view) {
        contentView = view;
        contentView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentView);
        invalidate();
    }
    public void setITitleBarControler(ITitleBarControler controler){
        this.controler=controler;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int myHeight=titleBar.getLayoutParams().height;
        int spec = MeasureSpec.makeMeasureSpec(myHeight, MeasureSpec.EXACTLY);
        titleBar.measure(widthMeasureSpec,spec);
        if (contentView != null) {
            contentView.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * The header lies wholly above y = 0 and shows only while scrollY is negative; the content
     * fills the container.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //布局的时候将topbar藏起来
        titleBar.layout(0, -titleBar.getMeasuredHeight(), r - l, 0);

        if (contentView != null) {
            contentView.layout(0, 0, r - l, b - t);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With refreshMode still -1, neither branch runs and events go straight to the children
        // below.
        if(refreshMode == DONOTREFRESH){
            return super.dispatchTouchEvent(ev);
        }else if(refreshMode==DOREFRESH){
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    point.y = (int) ev.getY();
                    super.dispatchTouchEvent(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    int lastMode = comsumeMode;
                    if (comsumeActoinMove(ev)) {
                        // When the header first takes over, the children get an ACTION_CANCEL copy
                        // so the list drops the gesture it had started.
                        if (lastMode != COMSUMEBYHEADER) {
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                        // Resetting the base after every consumed move makes each offset a
                        // per-move delta.
                        point.y=point2.y;
                        return true;
                    } else {
                        // Until an owner is decided the base stays at the down point, so small
                        // moves add up until they pass 10px.
                        if (comsumeMode != -1) {
                            point.y=point2.y;
                        }
                        return super.dispatchTouchEvent(ev);
                    }
                case MotionEvent.ACTION_UP:
                    if(comsumeMode!=COMSUMEBYHEADER){
                        comsumeMode=-1;
                        return super.dispatchTouchEvent(ev);
                    }
                    // Pulled at least the header height: settle with the header fully shown and
                    // ask for a refresh, e.g. scrollY -200 with a 138px header animates by 62 to
                    // -138. Otherwise animate back to 0.
                    if (Math.abs(getScrollY()) >= titleBar.getHeight()) {
                        tv.setText("正在刷新联系人列表!!!");
                        scroller.startScroll(0, getScrollY(), 0, -getScrollY() - titleBar.getHeight(), 500);
                        if(iRefreshing!=null){
                            iRefreshing.onRefresh();
                        }
                    } else {
                        scroller.startScroll(0, getScrollY(), 0, -getScrollY(), 500);
                    }
                    invalidate();
                    comsumeMode=-1;
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    comsumeMode=-1;
                    return super.dispatchTouchEvent(ev);
            }
            // Any other action is consumed without reaching the children.
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    private boolean comsumeActoinMove(MotionEvent e) {
        point2.y = (int) e.getY();
        //上滑<0   下滑>0

        if (contentView == null || !(contentView instanceof ListView)) {
            return false;
        }

        ListView contentList = (ListView) contentView;
        int offsetY = point2.y - point.y;


        // Moves within 10px either way stay undecided.
        if(ajudgMode(offsetY)==PULLUNKNOW&&comsumeMode==-1){
            return false;
        }
        try {
            // The header takes the gesture on a downward move while the first item sits flush with
            // the top, unless the content already owns it.
            if (offsetY >= 0 && contentList.getFirstVisiblePosition() == 0 && contentList.getChildAt(0).getTop() == 0 && comsumeMode != COMSUMEBYCONTENT) {
                //上没有更多了&&下滑了  前期没有被分发content事件没被消费则让pulltorefresh执行
                comsumeMode=COMSUMEBYHEADER;
                if (Math.abs(getScrollY()) >= titleBar.getHeight()) {
                    tv.setText("松手刷新联系人列表!!!");

                } else {
                    tv.setText("下拉刷新联系人列表!!!");
                }
                // Beyond MAXSCROLL the move is still consumed but scrolls no further.
                if(Math.abs(getScrollY())>=MAXSCROLL){
                    return true;
                }
                // Scrolling by half the finger movement adds resistance: a 30px drag scrolls by
                // -15.
                int scy = -offsetY/2;
                scrollBy(0, scy);
                return true;
            } else  if (offsetY <= 0 && getScrollY() < 0&&comsumeMode==COMSUMEBYHEADER) {
                int scy = -offsetY/2;
                // Pushing back up is capped at the distance left to 0: scrollY -20 with offsetY
                // -60 gives min(30, 20), stopping exactly at 0.
                scrollBy(0, Math.min(scy, -getScrollY()));
                return true;
            }
            // Any other decided move hands the rest of the gesture to the content.
            if(comsumeMode!=COMSUMEBYHEADER)
            comsumeMode=COMSUMEBYCONTENT;
        } catch (NullPointerException e1) {
            // 列表没有子项时不处理
        }
        return false;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    public void onRefreshComplete(){
        if(refreshMode==DOREFRESH) {
            // Stops a running settle animation so the return to 0 starts from the current
            // position.
            scroller.forceFinished(true);
            scroller.startScroll(0, getScrollY(), 0, -getScrollY(), 500);
            invalidate();
        }
    }

    public float pxTodp(Context context, float pxValue) {

        final float scale = context.getResources().getDisplayMetrics().density;

        return (pxValue * scale + 0.5f);

    }

    public void setRefreshMode(int mode){
        this.refreshMode = mode;

    }
    public void setIRefreshing(IRefreshing iRefreshing){
        this.iRefreshing=iRefreshing;
    }

    public interface IRefreshing{
        public void onRefresh();
    }
    public interface ITitleBarControler{
        public void onControlStart();
        public void onControling(int currentxy);
        public void onControlFinish();
    }

    /**
     * Returns PULLDOWEMODE above 10px, PULLUPMODE below -10px, otherwise PULLUNKNOW.
     */
    private int ajudgMode(int offsetY){
        return offsetY>10?PULLDOWEMODE:offsetY<-10?PULLUPMODE:PULLUNKNOW;
    }
}
