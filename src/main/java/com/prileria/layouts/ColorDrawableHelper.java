/*
 * Sets a ColorDrawable to the color a ColorStateList gives for a state, and fills a rectangle in a
 * given color.
 */
package com.prileria.layouts;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;

public class ColorDrawableHelper {
	private final static int ANDROID403 = 15;

	private ColorDrawableHelper() {
	}

	/**
	 * 支持minsdk 为4.0.3的color设置
	 */
	static ColorDrawable updateColorDrawable(ColorDrawable colorDrawable ,ColorStateList colorStateList,int[] state ){
		ColorDrawable result = colorDrawable;
		// A stateless list leaves the drawable as is; otherwise the state's color, or the list's
		// default, is set in place on API 15 and up, while older levels get a new drawable, so
		// callers must use the returned one.
		if(colorStateList.isStateful()){
			if(android.os.Build.VERSION.SDK_INT >= ANDROID403) {
				colorDrawable.setColor(colorStateList.getColorForState(state, colorStateList.getDefaultColor()));
			}else {
				result = new ColorDrawable(colorStateList.getColorForState(state, colorStateList.getDefaultColor()));
			}
		}
		return result;
	}

	public static void drawRect(Canvas canvas,int startX,int startY, int endX, int endY, Paint paint,int color){
		// The caller's paint keeps this color after the call.
		paint.setColor(color);
		canvas.drawRect(startX, startY, endX, endY, paint);
	}



}
