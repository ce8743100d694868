/*
 * Builds a themed dialog from an inflated layout. The builder collects a title, a message or
 * custom view, button labels, colors and listeners. create() then fills the layout, hides buttons
 * that have no label and returns the dialog. Because every key event is consumed, the dialog
 * closes only through button listeners or an outside touch when that is enabled.
 */
package com.quanodex.platform.work.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanodex.platform.work.R;

/**
 * 通用dialog辅助类
 */
public class CommonDialog extends Dialog {

	public CommonDialog(Context context) {
		super(context);
	}

	public CommonDialog(Context context, int theme) {
		super(context, theme);
	}

	protected CommonDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * 通用dialog构造辅助类
	 */
	public static class Builder {
		private Context context;// 上下文对象
		private String title;// dialog标题
		private String message;// dialog提示内容
		private CharSequence messageChar;
		/**
		 * Applied only to text messages, not to a custom content view.
		 */
		private int  messageGravity=Gravity.CENTER;
		private String positiveButtonContent;// 确认按钮名称
		private String negativeButtonContent;// 取消按钮名称
		/**
		 * -1 means keep the layout's color, so opaque white, whose int value is -1, also leaves
		 * the default.
		 */
		private int positiveButtonColor=-1;// 确认按钮颜色
		private int negativeButtonColor=-1;// 取消按钮颜色
		private OnClickListener positiveButtonListener;// 确认按钮监听器
		private OnClickListener negativeButtonListener;// 取消按钮监听器
		private boolean canCanceled;// 是否可以取消
		private View contentView;
		private boolean isShowCountdown=false;//是否显示倒计时，默认为false
		/**
		 * When true, clicks on the positive button are ignored.
		 */
		private boolean isCountdowning=false;//正在倒计时，点击事件屏蔽
		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * 设置对话框标题
		 * 
		 * @param title
		 *            标题字符串
		 * @return builder对象
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * 设置对话框标题
		 * 
		 * @param titleResId
		 *            字符资源ID
		 * @return builder对象
		 */
		public Builder setTitle(int titleResId) {
			// getText returns a CharSequence that is cast to String, so the resource must be plain
			// text.
			this.title = (String) context.getText(titleResId);
			return this;
		}

		/**
		 * 设置对话框提示信息
		 * 
		 * @param message
		 *            提示信息字符串
		 * @return builder对象
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}
		/**
		 * A String argument still binds to the String overload. create() shows a CharSequence set
		 * here only if no String message is set.
		 */
		public Builder setMessage(CharSequence message) {
			this.messageChar = message;
			return this;
		}
		public Builder setMessageGravity(int gravity) {
			this.messageGravity = gravity;
			return this;
		}
		/**
		 * Controls only cancelling by a touch outside; keys are blocked in create() regardless.
		 */
		public Builder setCanceled(boolean canCanceled) {
			this.canCanceled = canCanceled;
			return this;
		}

		/**
		 * 设置是否显示倒计时
		 * @param isShow
		 * @return builder对象
		 */
		public Builder setCoundDonw(boolean isShow){
			this.isShowCountdown=isShow;
			return this;
		}

		/**
		 * 设置对话框确认按钮
		 * 
		 * @param pstvBtnContent
		 *            按钮上的提示字符串
		 * @param listener
		 *            按钮控件的监听器
		 * @return builder对象
		 */
		public Builder setPositiveButton(String pstvBtnContent, OnClickListener listener) {
			this.positiveButtonContent = pstvBtnContent;
			this.positiveButtonListener = listener;
			return this;
		}
		public Builder setPositiveButton(String pstvBtnContent,int color, OnClickListener listener) {
			this.positiveButtonContent = pstvBtnContent;
			this.positiveButtonListener = listener;
			this.positiveButtonColor = color;
			return this;
		}

		/**
		 * 设置对话框确认按钮
		 * 
		 * @param pstvBtnResId
		 *            按钮上的提示字符串资源ID
		 * @param listener
		 *            按钮控件的监听器
		 * @return builder对象
		 */
		public Builder setPositiveButton(int pstvBtnResId, OnClickListener listener) {
			// Same plain-text requirement as setTitle(int).
			this.positiveButtonContent = (String) context.getText(pstvBtnResId);
			this.positiveButtonListener = listener;
			return this;
		}

		/**
		 * 设置对话框取消按钮
		 * 
		 * @param navBtnContent
		 *            按钮上的提示字符串
		 * @param listener
		 *            按钮控件的监听器
		 * @return builder对象
		 */
		public Builder setNegativeButton(String navBtnContent, OnClickListener listener) {
			this.negativeButtonContent = navBtnContent;
			this.negativeButtonListener = listener;
			return this;
		}

		/**
		 * 设置对话框取消按钮
		 * 
		 * @param navBtnResId
		 *            按钮上的提示字符串资源ID
		 * @param listener
		 *            按钮控件的监听器
		 * @return builder对象
		 */
		public Builder setNegativeButton(int navBtnResId, OnClickListener listener) {
			this.negativeButtonContent = (String) context.getText(navBtnResId);
			this.negativeButtonListener = listener;
			return this;
		}
		public Builder setNegativeButton(int navBtnResId,int color, OnClickListener listener) {
			this.negativeButtonContent = (String) context.getText(navBtnResId);
			this.negativeButtonListener = listener;
			negativeButtonColor = color;
			return this;
		}


		/**
		 * 设置需要在对话框中另外显示的界面
		 * 
		 * @param view
		 * @return builder对象
		 */
		public Builder setContentView(View view) {
			this.contentView = view;
			return this;
		}

		/**
		 * 创建一个CommonDialog
		 * 
		 * @return CommonDialog
		 */
		public CommonDialog create() {
			// 将创建好的自定义样式的主题传到dialog中
			final CommonDialog dialog = new CommonDialog(context, R.style.MyDialog);
			// Inflated without a parent, so its sizing comes from the LayoutParams given to
			// addContentView below.
			View layout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.dialog_layout, null);
			// Attaching the layout here lets dialog.findViewById find the positive button further
			// down.
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			if (!TextUtils.isEmpty(title)) {
				((TextView) layout.findViewById(R.id.tv_dialog_title)).setText(title);
			} else {
				Log.w(context.getClass().toString(), "未设置对话框标题！");
			}
			// Content priority is String message, then CharSequence message, then custom view.
			// Only the first one present is used, so a message plus a content view shows just the
			// message.
			if (!TextUtils.isEmpty(message)) {
				TextView dialog_msg = (TextView) layout.findViewById(R.id.dialog_content);
				dialog_msg.setGravity(messageGravity);
				dialog_msg.setText(message);
			} else if (!TextUtils.isEmpty(messageChar)) {
				TextView dialog_msg = (TextView) layout.findViewById(R.id.dialog_content);
				dialog_msg.setGravity(messageGravity);
				dialog_msg.setText(messageChar);
			} else if (contentView != null) {
				((LinearLayout) layout.findViewById(R.id.dialog_llyout_content)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.dialog_llyout_content)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			} else {
				Log.w(context.getClass().toString(), "未设置对话框提示内容！");
			}
			if (!TextUtils.isEmpty(positiveButtonContent)) {
				TextView btnPositive = ((TextView) layout.findViewById(R.id.tv_dialog_pos));
				if(positiveButtonColor !=-1){
					btnPositive.setTextColor(positiveButtonColor);
				}
				btnPositive.setText(positiveButtonContent);
				// The listener gets the dialog and decides for itself whether to dismiss; a click
				// does not close the dialog automatically.
				if (positiveButtonListener != null) {
					((TextView) dialog.findViewById(R.id.tv_dialog_pos)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(!isCountdowning){
								positiveButtonListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
							}
						}
					});
					
				}
			} else {
				((TextView) layout.findViewById(R.id.tv_dialog_pos)).setVisibility(View.GONE);
			}
			// With no label the button is hidden, whatever listener or color was set.
			if (!TextUtils.isEmpty(negativeButtonContent)) {
				TextView btnNegative = ((TextView) layout.findViewById(R.id.tv_dialog_neg));
				btnNegative.setText(negativeButtonContent);
				if(negativeButtonColor !=-1){
					btnNegative.setTextColor(negativeButtonColor);
				}
				// With a label but no listener, the button is visible and does nothing when
				// clicked.
				if (negativeButtonListener != null) {
					((TextView) layout.findViewById(R.id.tv_dialog_neg)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							negativeButtonListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			} else {
				((TextView) layout.findViewById(R.id.tv_dialog_neg)).setVisibility(View.GONE);
			}
			dialog.setContentView(layout);
			// 设置点击Dialog外部是否可以取消
			dialog.setCanceledOnTouchOutside(canCanceled);
			// 屏蔽所有按键事件
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Returning true marks each key as handled, including Back.
					return true;
				}
			});
			return dialog;
		}
	}
}
