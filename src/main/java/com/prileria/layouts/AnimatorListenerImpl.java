package com.prileria.layouts;

import android.animation.Animator;

/**
 * 空实现的动画监听, 子类只覆盖需要的回调
 */
public class AnimatorListenerImpl implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
