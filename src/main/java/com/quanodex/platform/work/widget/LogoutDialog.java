/*
 * Confirmation dialog that inflates its layout in onCreate, sizes it to 80% of the screen width
 * and fills the content, back, submit and title texts from the constructor arguments. Views whose
 * values were left null are hidden: no title hides the title, and no back text hides the whole
 * back section. Submit notifies the listener, if any, and then dismisses, while back only
 * dismisses.
 */
package com.quanodex.platform.work.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prileria.android.net.os.JoyeEnvironment;
import com.quanodex.platform.work.R;

public class LogoutDialog extends Dialog {
	private String contentStr;
	private String backStr;
	private String submitStr;
	private String titleStr;
	private TextView content;
	private TextView submit;
	private TextView back;
	private TextView title;
	private ILogoutListener selectStudentListener;

	public LogoutDialog(Context context) {
		super(context, R.style.dialog);
	}

	public LogoutDialog(Context context, String contentStr, String backStr,
			String submitStr, ILogoutListener selectStudentListener) {
		super(context, R.style.dialog);
		this.contentStr = contentStr;
		this.backStr = backStr;
		this.submitStr = submitStr;
		this.selectStudentListener = selectStudentListener;
	}

	/**
	 * Leaves backStr and the listener null, so the back section is hidden and submit only
	 * dismisses.
	 */
	public LogoutDialog(Context context, String titleStr, String contentStr,
			String submitStr) {
		super(context, R.style.dialog);
		this.contentStr = contentStr;
		this.submitStr = submitStr;
		this.titleStr = titleStr;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(getContext());
		View v = inflater.inflate(R.layout.logout_dialog, null);
		setContentView(v);

		ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
		// Example: on a screen 1080 pixels wide the content view is 864 pixels wide, and the cast
		// drops any fraction.
		layoutParams.width = (int) (JoyeEnvironment.Instance.getScreenWidth() * 0.8);
		v.setLayoutParams(layoutParams);
		setCanceledOnTouchOutside(true);
		content = TextView.class.cast(v.findViewById(R.id.content));
		back = TextView.class.cast(v.findViewById(R.id.back));
		submit = TextView.class.cast(v.findViewById(R.id.submit));
		title = TextView.class.cast(v.findViewById(R.id.title));
		content.setText(contentStr);
		back.setText(backStr);
		submit.setText(submitStr);
		if (titleStr == null)
			title.setVisibility(View.GONE);
		else
			title.setText(titleStr);
		// The back listener is attached only when the back section stays visible.
		if (backStr == null)
			findViewById(R.id.layout_back).setVisibility(View.GONE);
		else
			findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The listener runs before dismiss is called.
				if (selectStudentListener != null) {
					selectStudentListener.onLogoutClickListener();
				}
				dismiss();
			}
		});
	}

	public interface ILogoutListener {
		public void onLogoutClickListener();
	}
}
