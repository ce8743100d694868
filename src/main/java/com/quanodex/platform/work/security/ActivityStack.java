/*
 * Holds a single shared, duplicate-free stack of FragmentActivity instances so other code can
 * finish one by instance, by exact class, or by the class of a fragment it hosts. Each stop path
 * removes the activity from the stack before calling finish on it.
 */
package com.quanodex.platform.work.security;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Stack;

/**
 * activity 堆栈管理
 */
public class ActivityStack {
    private Stack<FragmentActivity> activityStack;
    private static ActivityStack acStack;

    private ActivityStack() {
    }

    public static ActivityStack getIns() {
        if (acStack == null){
            synchronized (ActivityStack.class){
                if (acStack == null){
                    acStack = new ActivityStack();
                }
            }
        }
        return acStack;
    }

    public void addActivityStack(FragmentActivity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        // Repeated adds of the same activity are ignored.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public boolean removeActivityStack(FragmentActivity activity) {
        if (activityStack != null && activityStack.contains(activity)) {
            activityStack.remove(activity);
            return true;
        }
        return false;
    }

    public void stopActivity(FragmentActivity activity) {
        // An activity that was never registered is not finished.
        if (removeActivityStack(activity)) {
            activity.finish();
        }
    }

    public void stopActivity(Class<FragmentActivity> clazz) {
        if (activityStack == null || clazz == null) {
            return;
        }
        for (FragmentActivity activity : activityStack) {
            if (activity.getClass().equals(clazz)) {
                // Return at once: the stop just removed an element from the stack being iterated,
                // so only the first match is finished.
                stopActivity(activity);
                return;
            }
        }
    }

    public void stopActivityByFragment(Class clazz) {
        if (activityStack == null || clazz == null) {
            return;
        }
        for (FragmentActivity activity : activityStack) {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // Exact class match on each hosted fragment; a fragment subclass does not count.
                if (fragment.getClass().equals(clazz)) {
                    stopActivity(activity);
                    return;
                }
            }
        }
    }
}
