package com.prileria.android.utils;

import android.content.Context;
import android.content.res.Configuration;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class RunTimeUtils {

    public static boolean hasFragment(FragmentManager manager, Class<?> cls) {
        return getFragment(manager, cls) != null;
    }

    /**
     * 已添加的类型为cls的Fragment, 没有时为null
     */
    public static Fragment getFragment(FragmentManager manager, Class<?> cls) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment != null && fragment.getClass().equals(cls)) {
                return fragment;
            }
        }
        return null;
    }

    public static boolean isScreenOrientationLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
