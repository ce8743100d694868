package com.quanodex.platform.work.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: 竖直显示适配器的若干项, 当前项居中; 拖动或快速滑动切换当前项, 点击某项则选中它.
 * 可循环 (setCyclic), 上下两端有渐变阴影 (setShadowColor).
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;
    private static final int DEFAULT_ITEM_HEIGHT = 40;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private boolean cyclic;
    private int scrollingOffset;
    private int lastTouchY;
    private int[] shadowColors = new int[]{0xefE9E9E9, 0xcfE9E9E9, 0x3fE9E9E9};
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    private LinearLayout itemsLayout;
    private int firstShownIndex;
    private View currentView;

    private final GestureDetector gestureDetector;
    private final Scroller scroller;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int itemHeight = getItemHeight();
                int distance = (int) e.getY() - getHeight() / 2 + itemHeight / 2;
                int items = (distance < 0 ? distance - itemHeight + 1 : distance) / itemHeight;
                int index = currentItem + items;
                if (isValidItemIndex(index)) {
                    setCurrentItem(index);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                int itemHeight = getItemHeight();
                int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
                int minY = cyclic ? -Integer.MAX_VALUE / 2 : -(count - 1 - currentItem) * itemHeight + scrollingOffset;
                int maxY = cyclic ? Integer.MAX_VALUE / 2 : currentItem * itemHeight + scrollingOffset;
                lastTouchY = 0;
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, minY, maxY);
                postInvalidate();
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        rebuildItems();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuildItems();
    }

    /** 阴影颜色: 最外, 中间, 最内. */
    public void setShadowColor(int start, int middle, int end) {
        shadowColors = new int[]{start, middle, end};
        topShadow = null;
        bottomShadow = null;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** 当前项的 view; 没有数据时为 null. */
    public View getCurrentView() {
        return currentView;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** 越界的序号在循环时取模, 否则忽略. 滚动到位不做动画, animated 只为与调用方一致. */
    public void setCurrentItem(int index, boolean animated) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = normalize(index);
        }
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuildItems();
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        } else {
            rebuildItems();
        }
    }

    private int normalize(int index) {
        int count = viewAdapter.getItemsCount();
        if (count == 0) {
            return 0;
        }
        return ((index % count) + count) % count;
    }

    private boolean isValidItemIndex(int index) {
        return viewAdapter != null && viewAdapter.getItemsCount() > 0
                && (cyclic || (index >= 0 && index < viewAdapter.getItemsCount()));
    }

    private int getItemHeight() {
        if (currentView != null && currentView.getHeight() > 0) {
            return currentView.getHeight();
        }
        if (itemsLayout != null && itemsLayout.getChildCount() > 0 && itemsLayout.getChildAt(0).getHeight() > 0) {
            return itemsLayout.getChildAt(0).getHeight();
        }
        return getHeight() > 0 ? getHeight() / VISIBLE_ITEMS : DEFAULT_ITEM_HEIGHT;
    }

    /** 重建可见的项: 当前项上下各 VISIBLE_ITEMS/2 项, 多取一项以便滚动时露出. */
    private void rebuildItems() {
        currentView = null;
        if (viewAdapter == null) {
            itemsLayout = null;
            invalidate();
            return;
        }
        if (currentItem >= viewAdapter.getItemsCount()) {
            currentItem = Math.max(0, viewAdapter.getItemsCount() - 1);
        }
        itemsLayout = new LinearLayout(getContext());
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        int half = VISIBLE_ITEMS / 2 + 1;
        firstShownIndex = currentItem - half;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View view;
            if (isValidItemIndex(i)) {
                view = viewAdapter.getItem(normalize(i), null, itemsLayout);
                if (i == currentItem) {
                    currentView = view;
                }
            } else {
                view = viewAdapter.getEmptyItem(null, itemsLayout);
            }
            if (view == null) {
                view = new View(getContext());
            }
            itemsLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        layoutItems(getWidth());
        invalidate();
    }

    private void layoutItems(int width) {
        if (itemsLayout == null || width <= 0) {
            return;
        }
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int itemHeight = DEFAULT_ITEM_HEIGHT;
        if (itemsLayout != null && itemsLayout.getChildCount() > 0) {
            itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
                width = itemsLayout.getMeasuredWidth();
            }
            itemHeight = Math.max(1, (currentView != null ? currentView : itemsLayout.getChildAt(0)).getMeasuredHeight());
        }
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : itemHeight * VISIBLE_ITEMS;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutItems(right - left);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemsLayout != null) {
            int itemHeight = getItemHeight();
            int top = getHeight() / 2 - itemHeight / 2
                    - (currentView != null ? currentView.getTop() : (currentItem - firstShownIndex) * itemHeight) + scrollingOffset;
            canvas.save();
            canvas.translate(0, top);
            itemsLayout.draw(canvas);
            canvas.restore();
        }
        if (topShadow == null) {
            topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
            bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
        }
        int shadowHeight = getHeight() / 2 - getItemHeight() / 2;
        topShadow.setBounds(0, 0, getWidth(), shadowHeight);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
        bottomShadow.draw(canvas);
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastTouchY);
            lastTouchY = y;
            if (scroller.isFinished()) {
                finishScrolling();
            }
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = (int) event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int y = (int) event.getY();
                doScroll(y - lastTouchY);
                lastTouchY = y;
                break;
            default:
                break;
        }
        gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && scroller.isFinished()) {
            finishScrolling();
        }
        return true;
    }

    /** 移动 delta 像素; 超过半项就换当前项. */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        int itemHeight = getItemHeight();
        int steps = scrollingOffset / itemHeight;
        int rest = scrollingOffset % itemHeight;
        if (Math.abs(rest) > itemHeight / 2) {
            steps += rest > 0 ? 1 : -1;
        }
        int target = currentItem - steps;
        if (!cyclic && viewAdapter != null) {
            int max = viewAdapter.getItemsCount() - 1;
            if (target < 0) {
                target = 0;
                steps = currentItem;
                scrollingOffset = Math.min(scrollingOffset, steps * itemHeight);
            } else if (target > max) {
                target = max;
                steps = currentItem - max;
                scrollingOffset = Math.max(scrollingOffset, steps * itemHeight);
            }
        }
        if (steps != 0) {
            int offset = scrollingOffset - steps * itemHeight;
            setCurrentItem(target);
            scrollingOffset = offset;
        }
        invalidate();
    }

    private void finishScrolling() {
        scrollingOffset = 0;
        invalidate();
    }
}
