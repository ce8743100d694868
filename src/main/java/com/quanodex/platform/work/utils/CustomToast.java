/*
 * Wraps a Toast built from the application context, using a given view, an inflated layout or the
 * platform default. Its setters return this for chaining. Short and Long reuse the current toast
 * when it accepts plain text and no extra views were added. Otherwise they replace it with a
 * standard text toast, which drops the custom view and gravity. Nothing appears until show() is
 * called.
 */
package com.quanodex.platform.work.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

public class CustomToast {
	private Toast toast;
	private Context mContext;
	private LinearLayout toastView;

	public CustomToast(Context context, View toastLayoutView, int duration) {
		super();
		// The application context keeps the toast from holding on to an activity.
		mContext = context.getApplicationContext();

		toast = new Toast(mContext);
		toast.setView(toastLayoutView);
		toast.setDuration(duration);
	}

	public CustomToast(Context context, int toastViewId, int duration) {
		super();
		mContext = context.getApplicationContext();

		View toastLayoutView = LayoutInflater.from(mContext).inflate(toastViewId, null);

		toast = new Toast(mContext);
		toast.setView(toastLayoutView);
		toast.setDuration(duration);
	}

	public CustomToast(Context context) {
		super();
		mContext = context.getApplicationContext();

		// Uses the context argument rather than mContext and sets no view.
		toast = new Toast(context);
	}

	public CustomToast setGravity(int gravity, int xOffset, int yOffset) {
		toast.setGravity(gravity, xOffset, yOffset);
		return this;
	}

	/**
	 * The toast's view must be a LinearLayout for this cast. The remembered view lets Short and
	 * Long count its children later.
	 */
	public CustomToast addView(View view, int index) {
		if (toast != null) {
			toastView = (LinearLayout) toast.getView();
			toastView.addView(view, index);
		}

		return this;
	}

	/**
	 * Toast中短显示
	 * 
	 * @param context
	 * @param text
	 *            显示文字
	 * @return CustomToast
	 */
	public CustomToast Short(Context context, CharSequence text) {
		// Reuse needs at most one child in the tracked view. For example, one added view on a
		// layout that already had one child gives a count of 2, so a fresh text toast replaces it.
		// setText throws a RuntimeException on a toast not made by makeText, and that case is also
		// replaced.
		if (toast == null || toastView == null || toastView.getChildCount() <= 1) {
			if (toast != null) {
				try {
					toast.setText(text);
				} catch (RuntimeException e) {
					toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
					toastView = null;
				}
				toast.setDuration(Toast.LENGTH_SHORT);
			} else {
				toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
				toastView = null;
			}
		} else {
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			toastView = null;
		}
		return this;
	}

	/**
	 * Toast中长显示
	 * 
	 * @param context
	 * @param text
	 *            显示文字
	 * @return CustomToast
	 */
	public CustomToast Long(Context context, CharSequence text) {
		// Same rules as Short, with the long duration.
		if (toast == null || toastView == null || toastView.getChildCount() <= 1) {
			if (toast != null) {
				try {
					toast.setText(text);
				} catch (RuntimeException e) {
					toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
					toastView = null;
				}
				toast.setDuration(Toast.LENGTH_LONG);
			} else {
				toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
				toastView = null;
			}
		} else {
			toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
			toastView = null;
		}
		return this;
	}

	/**
	 * A null check guards show(), which otherwise does nothing beyond returning this.
	 */
	public CustomToast show() {
		if (toast != null)
			toast.show();
		return this;
	}

	public Toast getToast() {
		return toast;
	}
}
