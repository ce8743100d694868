package com.prileria.android.utils;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * 界面生命周期判断, 用于异步回调到达时界面已不在的情况
 */
public class LifeUtils {

    public static boolean isDead(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isDead(Activity activity, Fragment fragment) {
        return isDead(activity) || isDetached(fragment);
    }

    public static boolean isDetached(Fragment fragment) {
        return fragment == null || fragment.isDetached() || !fragment.isAdded();
    }

    public static boolean isAttach(Fragment fragment) {
        return !isDetached(fragment);
    }
}
