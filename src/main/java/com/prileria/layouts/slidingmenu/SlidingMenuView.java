/*
 * Horizontal container that keeps a content child at full size and lays menu views just past its
 * right edge. Opening the first menu level scrolls the whole group left by MENUWITH with a
 * Scroller and dims the content with a black mask, while each further level is stacked in
 * viewStack and slides over the previous one by translationX. Touches are tracked in
 * dispatchTouchEvent as per-event deltas, onInterceptTouchEvent locks a gesture to horizontal or
 * vertical, and onTouchEvent feeds horizontal gestures to a GestureDetector that drags the top
 * level and settles it on release. Open and close events go to OnSlidingMenuCloseListener.
 */
package com.prileria.layouts.slidingmenu;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.core.view.GestureDetectorCompat;

import com.prileria.layouts.AnimatorListenerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class SlidingMenuView extends ViewGroup {
    /**
     * 普通界面滑动时间
     */
    private final int SCROLLTIME = 100;

    /**
     * 二级界面滑动时间
     */
    private final int SECONDORYSCROLLTIME = 100;

    /**
     * 当前界面是否支持手势滑动
     */
    private boolean isSupportSwipe = true;


    /**
     * 滑动菜单的宽度
     */
    private int MENUWITH;

    /**
     * Reused by dispatchTouchEvent for every event: once a move has been seen, downPoint holds the
     * last recorded touch position, not the initial down.
     */
    private final PointF downPoint = new PointF();

    private final PointF movePoint = new PointF();

    private final int MODEHORIZONTAL = 1;

    private final int MODEVERTICAL = 2;

    /**
     * 0 means undecided, MODEHORIZONTAL means this view drives the gesture, MODEVERTICAL leaves it
     * to children until the gesture ends.
     */
    private int mode;


    /**
     * 跟踪moveevent事件方向
     */
    private float dy, dx;


    /**
     * SlidingMenu事件监听
     */
    private OnSlidingMenuCloseListener onSlidingMenuCloseListener;

    /**
     * 涂层View对象
     */
    private View contentMask;

    /**
     * Set by the detector on a single tap or long press so ACTION_UP treats the gesture as a tap
     * rather than a drag.
     */
    private  boolean isTap = false;

    /**
     * 屏幕边缘位置,从此位置起向左滑动可打开侧边栏
     */
    private int SCREENEDGEWIDTH ;

    /**
     * 侧滑动画效果
     */
    private Animator showAnimator,hideAnimator;

    /**
     * scroll 处理
     */
    private Scroller scroller;

    /**
     * view堆栈
     */
    private  Stack<View> viewStack;


    /**
     * 菜单视图集合
     */
    private List<View> menuViews;

    /**
     * 内容View 对象
     */
    private View contentView;

    /**
     * 当前管理的内容的子视图
     */
    private  View peek;


    public SlidingMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public SlidingMenuView(Context context) {
        super(context);
        this.init(context);
    }

    public SlidingMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        menuViews = new ArrayList<>();
        // scroller处理
        scroller = new Scroller(getContext());
        // init viewStack
        viewStack = new Stack<>();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
       Log.d("slidingmune","t=="+t+"=="+"b=="+b);
        if (contentView != null) {
            // Content and mask fill the view from x 0; scrolling, not layout, decides how much of
            // each is visible.
            contentView.layout(0, 0, r - l, b - t);
        }
        /**布局透明涂层*/
        if (contentMask != null) {
            contentMask.layout(0, 0, r - l, b - t);
        }

        /*布局侧滑界面*/
        if (menuViews != null && menuViews.size() > 0) {
            for(View view:menuViews){
                // Menus span the right edge to MENUWITH past it, outside the visible area, and come
                // into view only as scrollX moves toward MENUWITH.
                view.layout(r - l, 0, MENUWITH + r - l, b - t);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (MENUWITH == 0) {
            // Fixed at the first non-zero measured width: 1080 gives (1080 / 3.0) * 2 = 720. A
            // zero width leaves it 0 so a later pass retries.
            MENUWITH = (int) ((MeasureSpec.getSize(widthMeasureSpec) / 3.0f) * 2);
        }

        /*避免多次更新该值,判断范围*/
        if(MeasureSpec.getSize(widthMeasureSpec) != 0 && SCREENEDGEWIDTH == 0){
            // The edge zone is the last 30dp: width 1080 at density 3 gives 1080 - 90 = 990, so a
            // leftward drag whose current x is 990 or more can open the menu.
            SCREENEDGEWIDTH = MeasureSpec.getSize(widthMeasureSpec) - (int)(getContext().getResources().getDisplayMetrics().density * 30f);
        }

        if (contentView == null && getChildCount() > 0) {
            // The first child, normally the layout's own content, becomes the content view; menus
            // and the mask are added later with addView and so come after it.
            contentView = getChildAt(0);
        }

        /*测量content内容*/
        if(contentView != null){
            contentView.measure(widthMeasureSpec,heightMeasureSpec);
        }

        if(contentMask != null){
            contentMask.measure(widthMeasureSpec,heightMeasureSpec);
        }

        /*测量侧滑View对象*/
        if (menuViews != null && menuViews.size() > 0) {
            int menuWidthMeasureSpec = MeasureSpec.makeMeasureSpec(MENUWITH, MeasureSpec.EXACTLY);
            for(View view:menuViews){
                view.measure(menuWidthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    /**
     * 打开侧滑页面
     */
    public  void showMenu(View view) {
        // A view is added as a child only once; showing it again reuses the existing child.
        if (!menuViews.contains(view)) {
            menuViews.add(view);
            addView(view);
            invalidate();
        }
        // When fully closed and idle, old levels are forgotten so this show starts again at level
        // one.
        if(getScrollX() == 0 && scroller.isFinished()){
            viewStack.clear();
        }
        /**入栈*/
        if(!viewStack.contains(view)){
            viewStack.push(view);
        }

        // The mask is created on the first show, fully transparent, and added over the content.
        if(contentMask == null){
            contentMask = new View(getContext());
            contentMask.setBackgroundColor(Color.parseColor("#000000"));
            contentMask.setAlpha(0F);
            addView(contentMask);
        }
        if(viewStack.size() == 1){
            // Already open at level one: return early, which also skips the open callback below.
            if(getScrollX() == MENUWITH){
                return;
            }
            /*一级打开自己即可*/
            scroller.startScroll(0, 0, MENUWITH,0, SCROLLTIME);
            contentMask.animate().setDuration(SCROLLTIME).alpha(0.5f).start();
            invalidate();
        }else{
            // A deeper level may have been set GONE when it was popped earlier, so it is made
            // visible again and slides from MENUWITH to 0 over the level below.
            view.setVisibility(View.VISIBLE);
            /*二级打开 打开上级界面*/
            showAnimator = ObjectAnimator.ofFloat(view,"translationX",MENUWITH,0).setDuration(SECONDORYSCROLLTIME);
            showAnimator.start();
        }

        if(onSlidingMenuCloseListener != null){
            // Receives the top of the stack, which is the view just shown unless it was already
            // stacked.
            onSlidingMenuCloseListener.onSlidingMenuOpen(viewStack.peek());
        }
    }

    /**
     * public method to hide menu
     */
    public  View hideMenu() {
        if(viewStack.size() > 0){
            if(viewStack.size() == 1){
                // Closed and idle: nothing to do, and the remaining level is returned as is.
                if(getScrollX() == 0 && scroller.isFinished()){
                    return viewStack.peek();
                }
                /*透明度动画*/
                contentMask.animate().setDuration(SCROLLTIME).alpha(0.0f).start();
                /*直接关闭自己*/
                scroller.startScroll(getScrollX(), 0, -getScrollX(),0, SCROLLTIME);
                invalidate();
                // This fires when the scroll starts, not when it ends; the last level stays on the
                // stack until the next show from the closed state clears it.
                if(onSlidingMenuCloseListener != null){
                    onSlidingMenuCloseListener.onSlidingMenuClose(viewStack.peek());
                }
            }else{
                /*二级先关闭本级*/
                final View pop = viewStack.pop();
                hideAnimator = ObjectAnimator.ofFloat(pop,"translationX",0,MENUWITH)
                        .setDuration(SECONDORYSCROLLTIME);
                hideAnimator.addListener(new AnimatorListenerImpl() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        pop.setVisibility(View.GONE);
                        if(onSlidingMenuCloseListener != null){
                            onSlidingMenuCloseListener.onSlidingMenuClose(pop);
                        }
                    }
                });
                hideAnimator.start();
            }
            // Returns the level now on top; the stack is empty, and null returned, only before the
            // first show.
            return viewStack.peek();
        }
        return  null;
    }

    /**
     * 当前是否已经打开侧滑页面
     * @return
     */
    public boolean isShowingMenu(){
        // True only when fully open; during the open or close scroll it returns false.
        if(getScrollX() == MENUWITH){
            return  true;
        }
        return  false;
    }

    /**
     * 设置是否支持滑动
     * @param isSupportSwipe
     */
    public void setSupportSwipe(boolean isSupportSwipe) {
        this.isSupportSwipe = isSupportSwipe;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 跟踪移动的事件的方向
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.y = ev.getY();
                downPoint.x = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                movePoint.y = ev.getY();
                movePoint.x = ev.getX();
                // Example: a move from x 1060 to 1040 gives dx = -20, and the next move measures
                // from 1040.
                dy = movePoint.y - downPoint.y;
                dx = movePoint.x - downPoint.x;
                // 扭转坐标点,用于下一次取距离使用
                downPoint.y = movePoint.y;
                downPoint.x = movePoint.x;
                break;
            case MotionEvent.ACTION_UP:
                // Clears a vertical lock at release so the next gesture is judged again; a
                // horizontal lock is cleared by onTouchEvent.
                if (mode == MODEVERTICAL) {
                    mode = 0;
                }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.d("scroll2", "dy==" + dy + "==" + "dx==" + dx +"==mode=="+mode+"==event=="+ev.getAction());

        if(!isSupportSwipe){
            return  false;
        }
        /*如果没有侧滑页面，不拦截*/
        if(menuViews.isEmpty()){
            return  false;
        }
        switch (ev.getAction()) {
            // With the menu fully open, a down on the uncovered content left of the menu (x below
            // 1080 - 720 = 360) is taken at once so a tap there can close it.
            case MotionEvent.ACTION_DOWN:
                /*界面已经打开*/
                if(getScrollX() == MENUWITH && downPoint.x < getWidth() - MENUWITH){
                    mode = MODEHORIZONTAL;
                    return  true;
                }
                break;
            case MotionEvent.ACTION_UP:
                mode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODEHORIZONTAL) {
                    return true;
                } else if (mode == MODEVERTICAL) {
                    return false;
                }
                // Dominant vertical motion over 10px hands the gesture to the children.
                if (Math.abs(dy) > 10f && Math.abs(dy) > Math.abs(dx)) {
                    mode = MODEVERTICAL;
                    return false;
                }
                // A rightward drag over 10px while fully open starts closing; the comparison uses
                // the signed dy.
                if (dx > 10f && Math.abs(dx) > dy && getScrollX() == MENUWITH) {
                    mode = MODEHORIZONTAL;
                    return true;
                }
                // A leftward drag over 10px while closed starts opening only when the current x
                // lies in the edge zone, e.g. 1040 >= 990 after moving from 1060.
                if (downPoint.x >= SCREENEDGEWIDTH && dx < -10f && Math.abs(dx) > dy && getScrollX() == 0) {
                    mode = MODEHORIZONTAL;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a child taking the gesture, the direction is decided here as well.
        if (mode == 0) {
            onInterceptTouchEvent(ev);
        }
        if (mode != MODEHORIZONTAL) {
            // Claims the down when swiping is allowed and menus exist, so later moves keep
            // arriving here to be judged.
            return super.onTouchEvent(ev) || (ev.getAction() == MotionEvent.ACTION_DOWN
                    && isSupportSwipe && !menuViews.isEmpty());
        }
        // The detector calls scrollChild or scrollSelf on each scroll and sets isTap on taps and
        // long presses.
        detector.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                // Falls through to ACTION_UP after clearing isTap, so a cancelled gesture settles
                // like a drag instead of acting as a tap.
                isTap = false;
            case MotionEvent.ACTION_UP:
                if(!isTap){
                    if(viewStack.size() > 1){
                        /*二级菜单切换*/
                        autoScrollChild();
                    }else{
                        /*一级菜单切换*/
                        autoScrollSelf();
                    }
                }else{
                    /*单击事件处理*/
                    if(getScrollX() == MENUWITH && downPoint.x < getWidth() - MENUWITH){
                        /*关闭menu*/
                        hideMenu();
                    }
                }
                // Resetting here ends the horizontal lock so the next gesture is judged afresh.
                mode = 0;
                isTap = false;
                break;
        }
        return true;
    }

    /**
     * 滑动二级侧滑界面
     */
    private void scrollChild(){
        // Returns early when already at the limit in the drag direction; otherwise moves the top
        // level by dx and clamps it to 0..MENUWITH, so a rightward drag pushes it toward closed.
        peek = viewStack.peek();
        if((dx < 0 && peek.getTranslationX() == 0) ||
                (dx > 0 && peek.getTranslationX() == MENUWITH)){
            return;
        }
        peek.setTranslationX(peek.getTranslationX() + dx);
        if(peek.getTranslationX() > MENUWITH){
            peek.setTranslationX(MENUWITH);
        }else if(peek.getTranslationX() < 0){
            peek.setTranslationX(0);
        }
    }

    /**
     * 滑动二级界面,自动关闭或者回缩
     */
    private  void autoScrollChild(){
        peek = viewStack.peek();
        // Past half the width, e.g. translation 400 with MENUWITH 720 (half 360), the level is
        // popped and slides out; otherwise it slides back to 0 and is reported open again.
        if (peek.getTranslationX() > MENUWITH/2) {
            final View popped = viewStack.pop();
            peek = popped;
            /*折叠隐藏二级菜单*/
            hideAnimator = ObjectAnimator.ofFloat(peek,"translationX",peek.getTranslationX(),MENUWITH)
                    .setDuration(100);
            hideAnimator.addListener(new AnimatorListenerImpl() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    popped.setVisibility(View.GONE);
                    if(onSlidingMenuCloseListener != null){
                        onSlidingMenuCloseListener.onSlidingMenuClose(popped);
                    }
                }
            });
            hideAnimator.start();
        } else {
            /*判定回退*/
            hideAnimator =  ObjectAnimator.ofFloat(peek,"translationX",peek.getTranslationX(),0)
                    .setDuration(100);
            hideAnimator.start();
            if (onSlidingMenuCloseListener != null) {
                onSlidingMenuCloseListener.onSlidingMenuOpen(peek);
            }
        }
    }

    private void scrollSelf(){
        if((dx < 0 && getScrollX() == MENUWITH) ||
                (dx > 0 && getScrollX() == 0)){
            return;
        }
        // The view scrolls opposite to the finger: a leftward drag (negative dx) raises scrollX
        // and opens the menu, clamped to 0..MENUWITH.
        scrollBy((int) -dx, 0);
        if (getScrollX() > MENUWITH) {
            scrollTo(MENUWITH, 0);
        } else if (getScrollX() < 0) {
            scrollTo(0, 0);
        }
        if(contentMask != null){
            // Integer percent then divided by 200 maps 0..MENUWITH to alpha 0..0.5: scrollX 360 of
            // 720 gives 36000 / 720 = 50, and 50 / 200 = 0.25.
            contentMask.setAlpha(getScrollX()*100/MENUWITH/200f);
        }
    }

    /**
     * 自我滑动
     */
    private void autoScrollSelf(){
        // Released past half opens fully, otherwise closes, each in half the normal time (50 ms),
        // with the mask and callback matching the chosen side.
        if (getScrollX() > MENUWITH/2) {
            scroller.startScroll(getScrollX(), 0, MENUWITH-getScrollX(), 0, SCROLLTIME/2);
            if(contentMask != null){
                contentMask.animate().alpha(0.5f).setDuration(SCROLLTIME/2).start();
            }
            invalidate();
            if(onSlidingMenuCloseListener != null){
                onSlidingMenuCloseListener.onSlidingMenuOpen(viewStack.peek());
            }
        } else {
            scroller.startScroll(getScrollX(), 0,  0-getScrollX(), 0, SCROLLTIME/2);
            if(contentMask != null){
                contentMask.animate().alpha(0f).setDuration(SCROLLTIME/2).start();
            }
            invalidate();
            if(onSlidingMenuCloseListener != null){
                onSlidingMenuCloseListener.onSlidingMenuClose(viewStack.peek());
            }
        }
    }

    @Override
    public void computeScroll() {
        // Advances the Scroller each frame and redraws until it finishes; this is what moves the
        // view after startScroll.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    /**
     * set OnSlidingMenuCloseListener
     *
     * @param onSlidingMenuCloseListener
     */
    public void setOnSlidingMenuCloseListener(OnSlidingMenuCloseListener onSlidingMenuCloseListener) {
        this.onSlidingMenuCloseListener = onSlidingMenuCloseListener;
    }

    public interface OnSlidingMenuCloseListener {
        /**
         * listen to close
         */
        void onSlidingMenuClose(View view);

        /**
         * listen to open
         */
        void onSlidingMenuOpen(View view);
    }

    /**
     * Motion detector
     */
    GestureDetectorCompat detector =
            new GestureDetectorCompat(getContext(), new GestureDetector.OnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    Log.d("GestureDetectorCompat", "onDown");
                    return false;
                }

                @Override
                public void onShowPress(MotionEvent e) {
                    Log.d("GestureDetectorCompat", "onShowPress");
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    Log.d("GestureDetectorCompat", "onSingleTapUp");
                    isTap = true;
                    return  true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    Log.d("GestureDetectorCompat", "onScroll");
                    // Uses the dx tracked in dispatchTouchEvent, not distanceX, so each step moves
                    // by the change since the previous event.
                    if(viewStack.size() > 1){
                        /*二级菜单切换*/
                        scrollChild();
                    }else{
                        /*一级菜单切换*/
                        scrollSelf();
                    }
                    return false;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    Log.d("GestureDetectorCompat", "onFling");
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    Log.d("GestureDetectorCompat", "onLongPress");
                    isTap = true;
                }


            });
}
