/*
 * Builds a popup that shows a student's name and six action labels, and each label forwards the
 * current student to its matching IStudentHandlerListener callback. setStudent must be called
 * before any action is tapped, because each click handler checks the student and otherwise fails
 * through Validate. A dimming view fades in over 1.5 seconds when the popup is shown. Tapping that
 * view dismisses the popup, which starts the matching fade-out.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.Student;

import org.apache.commons.lang3.Validate;

public class PopupWindowStudentItem extends PopupWindow {

	// 遮罩层
	private View view;
	private TextView name;
	private TextView dp;
	private TextView scja;
	private TextView hfjl;
	private TextView cxkb;
	private TextView gt;
	private TextView cjgl;
	/**
	 * Set by setStudent and passed to every callback; it is null until then.
	 */
	private Student student;

	/**
	 * Fades the dimming view from alpha 0.3 to 0 and is started by dismiss.
	 */
	private AnimatorSet animSet;
	/**
	 * Fades the dimming view from alpha 0 to 0.3 and is started by showAtLocation.
	 */
	private ObjectAnimator viewAlphaAnimation;

	/**
	 * Also shows the name at once, so the content view must already be built, which the
	 * constructor does.
	 */
	public void setStudent(Student student) {
		this.student = student;
		name.setText(student.getName());
	}

	@Override
	public void dismiss() {
		// Starts the fade-out and then calls the superclass dismiss straight away, without waiting
		// for the animation to end.
		animSet.start();
		super.dismiss();
	}

	public PopupWindowStudentItem(Context context,
			final IStudentHandlerListener handler) {

		super(context, null, 0, R.style.popoupStyle);

		setContentView(LayoutInflater.from(context).inflate(
				R.layout.pop_item_student, ViewGroup.class.cast(null)));
		// The dimming view: both animators target its alpha, and tapping it dismisses the popup.
		view = getContentView().findViewById(R.id.dissmissView);
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha",
				0.3f, 0f);
		animSet = new AnimatorSet();
		animSet.play(objectAnimator);
		animSet.setDuration(1500);
		viewAlphaAnimation = ObjectAnimator.ofFloat(view, "alpha", 0f, 0.3f);
		viewAlphaAnimation.setDuration(1500);

		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		name = TextView.class.cast(getContentView().findViewById(
				R.id.student_name));
		dp = TextView
				.class
				.cast(getContentView().findViewById(R.id.pop_item_student_dp));
		dp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every action follows this pattern: with no student set, Validate.isTrue(false,
				// ...) throws an IllegalArgumentException instead of calling the handler.
				if (student != null) {
					handler.onDpClick(student);
				} else {
					Validate.isTrue(false, "student must init", "");
				}
			}
		});
		scja = TextView
				.class
				.cast(getContentView()
						.findViewById(R.id.pop_item_student_scja));
		scja.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (student != null) {
					handler.onscjaClick(student);
				} else {
					Validate.isTrue(false, "student must init", "");
				}
			}
		});
		hfjl = TextView
				.class
				.cast(getContentView()
						.findViewById(R.id.pop_item_student_hfjl));
		hfjl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (student != null) {
					handler.onhfjlClick(student);
				} else {
					Validate.isTrue(false, "student must init", "");
				}
			}
		});
		// Stored as cxkb but bound to the xskc view and to onxskcClick.
		cxkb = TextView
				.class
				.cast(getContentView().findViewById(
						R.id.pop_item_student_xskc));
		cxkb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (student != null) {
					handler.onxskcClick(student);
				} else {
					Validate.isTrue(false, "student must init", "");
				}
			}
		});
		gt = TextView
				.class
				.cast(getContentView().findViewById(R.id.pop_item_student_gt));
		gt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (student != null) {
					handler.onGtClick(student);
				} else {
					Validate.isTrue(false, "student must init", "");
				}
			}
		});
		cjgl = TextView
				.class
				.cast(getContentView()
						.findViewById(R.id.pop_item_student_cjgl));
		cjgl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (student != null) {
					handler.onCjglClick(student);
				} else {
					Validate.isTrue(false, "student must init", "");
				}
			}
		});

		// 设置可以获取焦点
		setFocusable(true);
		// 设置可以响应触摸
		setTouchable(true);
		// 设置可以点击区域之外
		setOutsideTouchable(true);
		// 设置背景
		setBackgroundDrawable(new BitmapDrawable(context.getResources(),
				(Bitmap) null));
		// 设置宽高
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Full screen width, with the height taken from the content.
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置显示隐藏动画
		setAnimationStyle(R.style.popupwindow_animation);
	}

	/**
	 * Receives the current student for each of the six actions; each method is called from the
	 * click handler of its own label.
	 */
	public static interface IStudentHandlerListener {
		public void onDpClick(Student student);

		public void onscjaClick(Student student);

		public void onhfjlClick(Student student);

		public void onxskcClick(Student student);

		public void onGtClick(Student student);

		public void onCjglClick(Student student);

	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// The fade-in starts only after the popup is shown.
		viewAlphaAnimation.start();
	}

	/**
	 * A no-op implementation, so a caller can subclass it and override only the actions it
	 * handles.
	 */
	public static class IStudentHandlerImp implements
			IStudentHandlerListener {
		@Override
		public void onDpClick(Student student) {
			
		}
		@Override
		public void onscjaClick(Student student) {
			
		}
		@Override
		public void onhfjlClick(Student student) {
			
		}
		@Override
		public void onxskcClick(Student student) {
			
		}
		@Override
		public void onGtClick(Student student) {
			
		}
		@Override
		public void onCjglClick(Student student) {
			
		}
	}

}
