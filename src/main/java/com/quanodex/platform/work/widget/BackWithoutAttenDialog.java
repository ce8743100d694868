/*
 * Shows a bottom-anchored dialog with a title and two buttons. The cancel view finishes the host
 * activity and the confirm view only dismisses the dialog. The constructors chain from
 * (resultcode, context) to (context) to the full constructor, which fills in default string
 * resources. Window size, position and animation are applied each time the window attaches,
 * through setShowPosition.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quanodex.platform.work.R;

/**
 * 不进行签到退出的对话框
 */
public class BackWithoutAttenDialog extends FixedWidthDialog {
	private final TextView tv_cancel;

	/**
	 * 设置所在activity的 resultcode
	 * 
	 * @param context
	 * @param resultcode
	 *            设置来得 resultcode
	 * */
	public BackWithoutAttenDialog(int resultcode, final Context context) {
		// The context must be a FragmentActivity, or the cast throws ClassCastException. The
		// result code is set only after the dialog is built and takes effect when the activity
		// finishes, for example through the cancel view.
		this(context);
		((FragmentActivity) context).setResult(resultcode);
	}

	/**
	 * 
	 * @param context
	 *            所在的上下文
	 * @param resTitle
	 *            标题
	 * @param resCanclestr
	 *            取消的文字
	 * @param resConfrimstr
	 *            确认的文字
	 */
	@SuppressWarnings("deprecation")
	public BackWithoutAttenDialog(Context context, int resTitle, int resCanclestr, int resConfrimstr) {
		super(context, R.style.dialog2);
		setContentView(R.layout.back_without_attendance_dialog);

		TextView tv_title = (TextView) findViewById(R.id.tv_dialog_title);
		TextView tv_comfrime = (TextView) findViewById(R.id.tv_dialog_comfrime);
		tv_cancel = (TextView) findViewById(R.id.tv_dialog_cancel);

		tv_title.setText(resTitle);
		tv_cancel.setText(resCanclestr);
		tv_comfrime.setText(resConfrimstr);

		// Finishes the host activity without dismissing the dialog first, and relies on the same
		// FragmentActivity cast.
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((FragmentActivity) context).finish();

			}
		});

		tv_comfrime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();

			}
		});

	}

	/**
	 * 默认的点击取消的话 退出这个activity
	 * 
	 * @param context
	 */
	public BackWithoutAttenDialog(Context context) {
		this(context, R.string.doyouwantbackup, R.string.comfrim_back, R.string.goto_attendance);
	}

	@Override
	public void onAttachedToWindow() {
		// setShowPosition runs after super and on each attach, so the window attributes are
		// reapplied every time the dialog is shown.
		super.onAttachedToWindow();
		setShowPosition();
	}

	/**
	 * 设置显示底部
	 */
	public void setShowPosition() {
		Window window = getWindow();
		View decorView = window.getDecorView();
		// 去除多余的padding，使内容撑满
		decorView.setPadding(0, 0, 0, 0);

		// Width FILL_PARENT (the same value as MATCH_PARENT) with WRAP_CONTENT height gives a
		// full-width strip sized to its content.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		window.setAttributes(lp);

		// 设置底部
		window.setGravity(Gravity.BOTTOM);

		// 从底部出来的动画
		window.setWindowAnimations(R.style.customMobileDialog);
	}

}
