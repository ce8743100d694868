/*
 * Passes through the current velocity of an Android Scroller.
 */
package com.quanodex.platform.work.widget;

import android.widget.Scroller;

class ScrollerCompatIcs {

	public static float getCurrVelocity(Scroller scroller) {
		return scroller.getCurrVelocity();
	}
}
