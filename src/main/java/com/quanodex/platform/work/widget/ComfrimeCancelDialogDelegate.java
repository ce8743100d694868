/*
 * Wraps an AlertDialog whose content is an inflated layout with title, confirm and cancel text
 * views. Each constructor stores texts and the confirm listener, then calls initDialog, which
 * builds the view and dialog once. Later setters update both the field and the view. Cancel always
 * dismisses. Confirm only runs the caller's listener, so that listener must call dismiss() itself
 * if the dialog should close.
 */
package com.quanodex.platform.work.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quanodex.platform.work.R;

/**
 * 设置弹出对话框的代理
 * 
 */
public class ComfrimeCancelDialogDelegate {

	private View.OnClickListener positiveClickListener;
	private String title;
	private String positiveButton;
	private String negativeButton;
	/**
	 * Uses dialog, which initDialog assigns before any view can be clicked.
	 */
	private View.OnClickListener nagativeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	};

	private AlertDialog dialog;

	private android.app.AlertDialog.Builder builder;

	private View view;

	private Context context;

	/**
	 * This constructor uses the fixed button texts "确认" and "取消".
	 */
	public ComfrimeCancelDialogDelegate(View.OnClickListener positiveClickListener, Context context, String title) {
		this.positiveClickListener = positiveClickListener;
		this.positiveButton = "确认";
		this.negativeButton = "取消";
		this.context = context;
		this.title = title;
		initDialog();
	}

	/**
	 * @param title
	 *            标题
	 * @param positiveButton
	 *            确认
	 * @param negativeButton
	 *            取消
	 * @param positiveClickListener
	 *            点击确认的事件
	 * @param context
	 *            上下文
	 * */
	public ComfrimeCancelDialogDelegate(String title, String positiveButton, String negativeButton, View.OnClickListener positiveClickListener, Context context) {
		this.title = title;
		this.positiveButton = positiveButton;
		this.negativeButton = negativeButton;
		this.positiveClickListener = positiveClickListener;
		this.context = context;
		initDialog();
	}

	/**
	 * Texts and listeners are copied into the view here. The setters below also write to the
	 * view, so they alter a dialog that is already built.
	 */
	private void initDialog() {
		// With a null root the inflated layout's own root layout params are ignored, and the
		// AlertDialog hosts the view.
		view = LayoutInflater.from(context).inflate(R.layout.comfrime_cancel_dialog_layout, null);
		((TextView) view.findViewById(R.id.tv_dialog_cancel)).setText(negativeButton);
		((TextView) view.findViewById(R.id.tv_dialog_comfrime)).setText(positiveButton);
		((TextView) view.findViewById(R.id.tv_dialog_title)).setText(title);
		view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(nagativeClickListener);
		view.findViewById(R.id.tv_dialog_comfrime).setOnClickListener(positiveClickListener);

		builder = new AlertDialog.Builder(context);
		builder.setView(view);
		// create() only builds the dialog; it appears when show() is called.
		dialog = builder.create();

	}

	public void setTitle(String title) {
		this.title = title;
		((TextView) view.findViewById(R.id.tv_dialog_title)).setText(title);
	}

	public void setPositiveButton(String positiveButton) {
		this.positiveButton = positiveButton;
		((TextView) view.findViewById(R.id.tv_dialog_comfrime)).setText(positiveButton);
	}

	public void setNegativeButton(String negativeButton) {
		this.negativeButton = negativeButton;
		((TextView) view.findViewById(R.id.tv_dialog_cancel)).setText(negativeButton);
	}

	public void setPositiveClickListener(View.OnClickListener positiveClickListener) {
		this.positiveClickListener = positiveClickListener;
		view.findViewById(R.id.tv_dialog_comfrime).setOnClickListener(positiveClickListener);
	}

	public void show() {
		// Shows only if not already showing, so repeated calls are harmless.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}

	}

	public void dismiss() {
		// Dismisses only while showing, so calling it when hidden does nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

	}

	/**
	 * dialog exists from the constructor onward, so these setters apply immediately.
	 */
	public void setCanceledOnTouchOutside(boolean b) {
		dialog.setCanceledOnTouchOutside(b);
	}

	public void setCancelable(boolean b) {
		dialog.setCancelable(b);
	}

	/**
	 * colorValue is a color int, not a resource id, as setTextColor(int) expects.
	 */
	public void setTitleColor(int colorValue) {
		((TextView) view.findViewById(R.id.tv_dialog_title)).setTextColor(colorValue);
	}

}
