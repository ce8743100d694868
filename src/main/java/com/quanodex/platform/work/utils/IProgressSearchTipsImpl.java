/*
 * Wraps one ProgressSearchTipsActivity and forwards each show call only when that state is not
 * already on screen, so repeated calls cause no redundant switches. getMyProgressActivity exposes
 * the wrapped view for direct use.
 */
package com.quanodex.platform.work.utils;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.quanodex.platform.work.widget.ProgressSearchTipsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载请求接口的接口需要实现的方法
 */
public class IProgressSearchTipsImpl {
    private ProgressSearchTipsActivity mProgressActivity;

    public IProgressSearchTipsImpl(ProgressSearchTipsActivity progressActivity){
        mProgressActivity = progressActivity;
    }

    public void showLoading() {
        if (!mProgressActivity.isLoading())
            mProgressActivity.showLoading();
    }

    public void showContent() {
        if (!mProgressActivity.isContent())
            mProgressActivity.showContent();
    }

    /**
     * A null drawable-id list becomes an empty list before forwarding, so the view never receives
     * null from this method. showSearchTips does no such substitution.
     */
    public void showEmpty(Drawable drawable, String message, String contentButtonText, List<Integer> contentButtonDrawableList) {
        if (contentButtonDrawableList == null) {
            contentButtonDrawableList = new ArrayList<Integer>();
        }
        if (!mProgressActivity.isEmpty())
            mProgressActivity.showEmpty(drawable, message, contentButtonText, contentButtonDrawableList);
    }

    public void showError(Drawable drawable, String message, String contentButtonText, String buttonText, View.OnClickListener onClickListener) {
        if (!mProgressActivity.isError())
            mProgressActivity.showError(drawable, message, contentButtonText, buttonText, onClickListener);
    }
    public void showSearchTips(List<Integer> contentButtonDrawableList) {
        if (!mProgressActivity.isSearch())
            mProgressActivity.showSearchTips(contentButtonDrawableList);
    }
    public ProgressSearchTipsActivity getMyProgressActivity(){
        return mProgressActivity;
    }



}
