package com.quanodex.ecdemo.ui;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.quanodex.platform.work.R;

/**
 * Base of the IM module's activities: plays the enter and exit animation its
 * {@link ActivityTransition} names.
 */
public class ECFragmentActivity extends FragmentActivity {

    /**
     * Called by subclasses once their content is set: plays the enter animation.
     */
    protected void onActivityCreate() {
        int transition = getTransition();
        if (transition == 1) {
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        } else if (transition == 2) {
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    @Override
    public void finish() {
        super.finish();
        int transition = getTransition();
        if (transition == 1) {
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        } else if (transition == 2) {
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    }

    private int getTransition() {
        ActivityTransition transition = getClass().getAnnotation(ActivityTransition.class);
        return transition == null ? 0 : transition.value();
    }

    public Activity getActivity() {
        return this;
    }
}
