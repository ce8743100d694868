package com.prileria.layouts.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 状态切换布局: 布局中的子View是内容; 加载、提交、空数据、出错时在内容上显示对应的状态界面.
 * loading隐藏内容, loading2与submit盖在内容之上; empty隐藏内容(skipIds中的保留), error隐藏内容.
 */
public class ProgressActivity extends RelativeLayout {
    private static final int CONTENT = 0;
    private static final int LOADING = 1;
    private static final int LOADING2 = 2;
    private static final int SUBMIT = 3;
    private static final int EMPTY = 4;
    private static final int ERROR = 5;

    private final List<View> contentViews = new ArrayList<View>();
    private LinearLayout stateView;
    private ImageView stateImage;
    private ProgressBar stateProgress;
    private TextView stateText;
    private Button stateButton;
    private int state = CONTENT;

    public ProgressActivity(Context context) {
        super(context);
    }

    public ProgressActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressActivity(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // a ViewStub not inflated (LoadingHandler wraps views in f_base_loading_fragments) is no content: made visible it would inflate
        if (child != stateView && !(child instanceof android.view.ViewStub)) {
            contentViews.add(child);
        }
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
        contentViews.remove(view);
    }

    private void ensureStateView() {
        if (stateView != null) {
            return;
        }
        Context context = getContext();
        stateView = new LinearLayout(context);
        stateView.setOrientation(LinearLayout.VERTICAL);
        stateView.setGravity(Gravity.CENTER);
        stateView.setClickable(true);
        stateImage = new ImageView(context);
        stateProgress = new ProgressBar(context);
        stateText = new TextView(context);
        stateText.setGravity(Gravity.CENTER);
        stateButton = new Button(context);
        stateView.addView(stateImage);
        stateView.addView(stateProgress);
        stateView.addView(stateText);
        stateView.addView(stateButton);
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void switchState(int newState, Drawable drawable, String text, String buttonText,
                             OnClickListener listener, List<Integer> skipIds) {
        state = newState;
        if (newState == CONTENT) {
            setContentVisible(true, Collections.<Integer>emptyList());
            if (stateView != null) {
                stateView.setVisibility(GONE);
            }
            return;
        }
        ensureStateView();
        boolean overContent = newState == LOADING2 || newState == SUBMIT;
        setContentVisible(overContent, skipIds);
        boolean progress = newState == LOADING || newState == LOADING2 || newState == SUBMIT;
        // 盖在内容上的状态用半透明底色
        stateView.setBackgroundColor(overContent ? 0x33000000 : 0xFFFFFFFF);
        stateProgress.setVisibility(progress ? VISIBLE : GONE);
        stateImage.setVisibility(drawable != null ? VISIBLE : GONE);
        stateImage.setImageDrawable(drawable);
        stateText.setText(text);
        stateButton.setVisibility(buttonText != null ? VISIBLE : GONE);
        stateButton.setText(buttonText);
        stateButton.setOnClickListener(listener);
        stateView.setVisibility(VISIBLE);
        stateView.bringToFront();
    }

    private void setContentVisible(boolean visible, List<Integer> skipIds) {
        for (View view : contentViews) {
            view.setVisibility(visible || skipIds.contains(view.getId()) ? VISIBLE : GONE);
        }
    }

    public void showContent() {
        switchState(CONTENT, null, null, null, null, null);
    }

    public void showLoading(String text) {
        switchState(LOADING, null, text, null, null, Collections.<Integer>emptyList());
    }

    public void showLoading2(String text) {
        switchState(LOADING2, null, text, null, null, Collections.<Integer>emptyList());
    }

    public void showSubmit(String text) {
        switchState(SUBMIT, null, text, null, null, Collections.<Integer>emptyList());
    }

    /**
     * @param skipIds 仍然显示的内容View的id
     */
    public void showEmpty(Drawable drawable, String emptyText, String buttonText, OnClickListener listener, List<Integer> skipIds) {
        switchState(EMPTY, drawable, emptyText, buttonText, listener, skipIds);
    }

    public void showError(Drawable drawable, String errorText, String buttonText, OnClickListener listener) {
        switchState(ERROR, drawable, errorText, buttonText, listener, Collections.<Integer>emptyList());
    }

    public boolean isContent() {
        return state == CONTENT;
    }

    public boolean isLoading() {
        return state == LOADING;
    }

    public boolean isLoading2() {
        return state == LOADING2;
    }

    public boolean isSubmit() {
        return state == SUBMIT;
    }

    public boolean isEmpty() {
        return state == EMPTY;
    }

    public boolean isError() {
        return state == ERROR;
    }
}
