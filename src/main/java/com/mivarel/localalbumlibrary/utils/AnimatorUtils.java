/*
 * Slides a bottom-anchored panel in or out by one full screen height while fading a dimming mask,
 * as a single 300 ms AnimatorSet per call. popUp makes the dialog root visible before animating,
 * and popDown hides it only when its animation ends, so a visibility check on that root reads true
 * throughout the slide-out.
 */
package com.mivarel.localalbumlibrary.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.mivarel.localalbumlibrary.core.SimpleAnimatorListener;

public class AnimatorUtils {

    public static void popUp(View contentView, View mask, View dialogView) {
        // The root must be visible before the set starts, or the fade and slide would run unseen.
        dialogView.setVisibility(View.VISIBLE);

        ObjectAnimator maskAnim = ObjectAnimator.ofFloat(mask, "alpha", 0f, 1f);

        Context context = dialogView.getContext();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics() ;
        // The content starts one screen height below its resting place (1920 px on a
        // 1920-pixel-tall display) and ends at 0.
        ObjectAnimator contentAnim = ObjectAnimator.ofFloat(contentView, "translationY", displayMetrics.heightPixels, 0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration( 300 );
        animatorSet.play(maskAnim).with(contentAnim);
        animatorSet.start();
    }

    public static void popDown(View contentView, View mask, View dialogView) {
        ObjectAnimator maskAnim = ObjectAnimator.ofFloat(mask, "alpha", 1f, 0f);

        Context context = dialogView.getContext();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics() ;
        ObjectAnimator contentAnim = ObjectAnimator.ofFloat(contentView, "translationY", 0f, displayMetrics.heightPixels);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration( 300 );
        animatorSet.play(maskAnim).with(contentAnim);
        animatorSet.addListener(new SimpleAnimatorListener() {

			@Override
			public void onAnimationEnd(Animator animation) {
				// The root is set to GONE only here, so the slide-out stays on screen until it
				// finishes.
				dialogView.setVisibility(View.GONE);
			}

		});
        animatorSet.start();
    }
}
