/*
 * Builds a small popup with two stacked text rows. Tapping either row reports a code to the
 * IChooseListener given at construction and then hides the popup. The top row sends ARRIVESCHOOL
 * and the bottom row sends LEAVESCHOOL. The popup sizes itself to its content.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prileria.android.wrapper.PopupSuperWrapper;
import com.prileria.layouts.BorderLinearLayout;
import com.prileria.layouts.BorderTextView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.utils.CommonUtil;

/**
 * 弹出的 记录到校 离校
 * 
 */
public class ArriveLeaveSchoolPopupWraper extends PopupSuperWrapper {
	/**
	 * With no initializer this is 0, while LEAVESCHOOL is 1. Neither is final, so reassigning one
	 * changes the code that every popup sends.
	 */
	public static int ARRIVESCHOOL;// 记录到校
	public static int LEAVESCHOOL = 1;// 记录离校
	View.OnClickListener arriveListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The listener may be null; the popup is hidden either way.
			if (iChooseListener != null) {
				iChooseListener.onChoose(ARRIVESCHOOL);
			}
			hide();
		}
	};

	View.OnClickListener leaveListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (iChooseListener != null) {
				iChooseListener.onChoose(LEAVESCHOOL);
			}
			hide();
		}
	};

	private IChooseListener iChooseListener;

	public ArriveLeaveSchoolPopupWraper(Context context, IChooseListener iChooseListener) {
		super(context);
		this.iChooseListener = iChooseListener;
	}

	@Override
	public View onCreateView() {
		BorderTextView tvarrive = new BorderTextView(context);
		tvarrive.setBorderColor(context.getResources().getColor(R.color.com_border));
		tvarrive.setBorders(8);
		tvarrive.setBorderWidth(2);
		tvarrive.setTextSize(18);
		tvarrive.setText("记录到校");
		// The same 10 dp top and bottom padding as the second row, converted to pixels, keeps the
		// two rows the same height.
		tvarrive.setPadding(0, CommonUtil.dip2px(context, 10), 0, CommonUtil.dip2px(context, 10));
		tvarrive.setOnClickListener(arriveListener);
		tvarrive.setGravity(Gravity.CENTER);
		TextView tvleave = new TextView(context);
		tvleave.setTextSize(18);
		tvleave.setGravity(Gravity.CENTER);
		tvleave.setText("记录离校");
		tvleave.setOnClickListener(leaveListener);
		tvleave.setPadding(0, CommonUtil.dip2px(context, 10), 0, CommonUtil.dip2px(context, 10));

		BorderLinearLayout layout = new BorderLinearLayout(context);
		layout.setBackground(context.getResources().getDrawable(R.drawable.dialog_bg));
		layout.setOrientation(LinearLayout.VERTICAL);
		// The order of addView puts the arrive row above the leave row in the vertical layout.
		layout.addView(tvarrive);
		layout.addView(tvleave);
		return layout;
	}

	@Override
	public int popupWidth() {
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	@Override
	public int popupHeight() {
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	/**
	 * onChoose receives ARRIVESCHOOL (0) or LEAVESCHOOL (1) as id.
	 */
	public static interface IChooseListener {
		public void onChoose(int id);
	}
}
