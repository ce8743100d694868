/*
 * A single-button variant of the delegate. It builds an AlertDialog once, in the constructor, from
 * a layout with a title and one button. The button is labelled with negativeButton and only
 * dismisses the dialog. show and dismiss are guarded by isShowing.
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
public class ComfrimeDialogDelegate {
	private String title;
	private String negativeButton = "确认";
	/**
	 * The only button's action. dialog is assigned in initDialog before any click can happen.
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
	 * 只有确认按钮的对话框
	 * */
	public ComfrimeDialogDelegate(Context context, String title) {
		this.context = context;
		this.title = title;
		initDialog();
	}

	/**
	 * The title is first applied here. setTitle later updates both the field and the shown text.
	 */
	private void initDialog() {
		view = LayoutInflater.from(context).inflate(R.layout.comfrime_dialog_layout, null);
		((TextView) view.findViewById(R.id.tv_dialog_comfrime)).setText(negativeButton);
		((TextView) view.findViewById(R.id.tv_dialog_title)).setText(title);
		view.findViewById(R.id.tv_dialog_comfrime).setOnClickListener(nagativeClickListener);
		builder = new AlertDialog.Builder(context);
		builder.setView(view);
		dialog = builder.create();

	}

	public void setTitle(String title) {
		this.title = title;
		((TextView) view.findViewById(R.id.tv_dialog_title)).setText(title);
	}


	/**
	 * Shows only when not already showing; dismiss likewise acts only while showing.
	 */
	public void show() {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}

	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

	}

}
