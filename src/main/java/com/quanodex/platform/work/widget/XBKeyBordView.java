/*
 * Detects the soft keyboard and hides it on outside touches. A global layout listener, registered
 * while attached, compares the window's visible frame height with contentHeight, a baseline
 * captured on the first touch. It reports show, with the height difference, or hide to
 * OnKeyBordListener only when the visible height changes. Each ACTION_DOWN outside the views given
 * to setTouchViewIds hides a shown keyboard when an EditText holds focus, and the event is still
 * dispatched normally.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

public class XBKeyBordView extends LinearLayout {

    private InputMethodManager inputMethodManager;

    /**
     * 用来记录屏幕高度未被改变时的视窗大小
     */
    private int contentHeight;

    /**
     * 用来标记软键盘当前是否处于弹出状态
     */
    private boolean mIsKeyboardShow;
    /**
     * 用来记录在软键盘弹出时的视窗大小，用于判断是否有处于弹出状态的软键盘
     */
    private int mVisibleHeight;

    private View localView;

    /**
     * 点击这些id时不隐藏键盘
     */
    private int[] touchViewIds;

    private OnKeyBordListener onKeyBordListener;

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    public XBKeyBordView(Context paramContext) {
        super(paramContext);
        init(paramContext);
    }

    public XBKeyBordView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        init(paramContext);
    }

    public XBKeyBordView(Context paramContext, AttributeSet paramAttributeSet,
                         int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        init(paramContext);
    }

    private void init(Context paramContext) {
        inputMethodManager = (InputMethodManager) paramContext
                .getSystemService("input_method");
        globalLayoutListener =
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        judgKeyBordVisibility();
                    }
                };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow so the listener does not stay on the
        // view tree after detach.
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
        // The baseline is taken lazily and treated as the keyboard-hidden height, so the first
        // touch needs to happen while the keyboard is down. Until then contentHeight is 0, no
        // visible height is below it, and every change is reported as hide.
        if (this.contentHeight == 0) {
            Rect localRect = new Rect();
            getWindowVisibleDisplayFrame(localRect);
            this.contentHeight = localRect.height();
        }

        if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // With no ids set, isTouchView returns false, so every ACTION_DOWN tries to hide the
            // keyboard.
            if (!isTouchView(touchViewIds, paramMotionEvent)) {
                hideKeyBord(getContext());
            }
        }
        return super.dispatchTouchEvent(paramMotionEvent);
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyBord(Context context) {
        // Acts only while the keyboard is believed shown, the context is a FragmentActivity, and
        // the focused view is an EditText attached to a window.
        if (mIsKeyboardShow && inputMethodManager != null) {

            if (context instanceof FragmentActivity) {
                localView = ((FragmentActivity) context).getCurrentFocus();
                if (localView != null && localView instanceof EditText
                        && localView.getWindowToken() != null) {
                    IBinder localIBinder = localView.getWindowToken();
                    inputMethodManager.hideSoftInputFromWindow(localIBinder, 0,
                            null);
                }
            }
        }
    }

    /**
     * 根据点击的view来确定是否隐藏键盘
     */
    public boolean isTouchView(int[] viewIds, MotionEvent e) {
        // Ids are looked up in this view and its descendants, and ids not found are skipped.
        // Bounds compare raw screen coordinates with strict inequalities, so a touch exactly on a
        // view's edge counts as outside.
        if (viewIds == null || viewIds.length <= 0) {
            return false;
        }
        int[] location = new int[2];
        for (int viewId : viewIds) {
            View view = findViewById(viewId);
            if (view == null) {
                continue;
            }
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            if (e.getRawX() > left && e.getRawX() < left + view.getWidth()
                    && e.getRawY() > top && e.getRawY() < top + view.getHeight()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 键盘是否隐藏，并得出软键盘的高度
     */
    private void judgKeyBordVisibility() {
        Rect localRect = new Rect();
        getWindowVisibleDisplayFrame(localRect);
        int visibleHeight = localRect.height();
        // 弹出软键盘时（原始高度与键盘弹出后的高度）
        if (mVisibleHeight == 0) {
            mVisibleHeight = visibleHeight;
        }

        // 可见高度没有变化
        if (mVisibleHeight == visibleHeight) {
            return;
        }
        mVisibleHeight = visibleHeight;

        // 键盘弹出
        if (visibleHeight < contentHeight) {
            mIsKeyboardShow = true;
            if (onKeyBordListener != null) {
                onKeyBordListener.onKeyBordShow(getKeyBordHeight());
            }
        } else {
            mIsKeyboardShow = false;// 键盘隐藏
            if (onKeyBordListener != null) {
                onKeyBordListener.onKeyBordHide();
            }
        }
    }

    /**
     * Uses the latest recorded visible height, and returns 0 while the keyboard is considered
     * hidden.
     */
    public int getKeyBordHeight() {
        if (mIsKeyboardShow) {
            return contentHeight - mVisibleHeight;
        }
        return 0;
    }

    public void setOnKeyBordListener(OnKeyBordListener onKeyBordListener) {
        this.onKeyBordListener = onKeyBordListener;
    }

    public interface OnKeyBordListener {
        void onKeyBordHide();

        void onKeyBordShow(int keybordHeight);
    }

    public void setTouchViewIds(int[] touchViewIds) {
        this.touchViewIds = touchViewIds;
    }

}
