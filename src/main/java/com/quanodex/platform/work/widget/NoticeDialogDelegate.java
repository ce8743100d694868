/*
 * Builds a one-button notice dialog from a layout at construction time, showing the given title
 * and a fixed button label whose click dismisses it. show and dismiss each act only when the
 * dialog's showing state calls for it, so repeated calls are harmless.
 */
package com.quanodex.platform.work.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quanodex.platform.work.R;

public class NoticeDialogDelegate {
	private Context context;
	private AlertDialog.Builder builder;
	private AlertDialog dialog;
	
	private View view;
	private String title;
	private String nagativeButton;
	/**
	 * Reads dialog at click time; init sets it during construction, before any click can happen.
	 */
	private View.OnClickListener nagativeClickListener=new View.OnClickListener() {
		
		
		@Override
		public void onClick(View view) {
			dialog.dismiss();
		}
	};
	
	public NoticeDialogDelegate(Context context, String title) {
		this.context = context;
		this.nagativeButton = "确认";
		this.title = title;
		init();
	}
	
	private void init() {
		builder = new AlertDialog.Builder(context);
		view=LayoutInflater.from(context).inflate(R.layout.notice_dialog_layout, null);
		((TextView) view.findViewById(R.id.tv_dialog_comfrime)).setText(nagativeButton);
		((TextView) view.findViewById(R.id.tv_dialog_title)).setText(title);

		view.findViewById(R.id.tv_dialog_comfrime).setOnClickListener(nagativeClickListener);
		builder.setView(view);
		dialog = builder.create();
		
	}
	
	public void show() {
		if(dialog!=null){
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}
	
	}
	public void dismiss(){
		if(dialog!=null){
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
		
		
	}
	
}
