/*
 * Collects an hours value. The value can be typed in, filled from a preset radio button, or
 * replaced by a leave string. Each accepted choice goes to ICourseRealHoursInputListener.submit as
 * a string, and the dialog then dismisses. Typed input is limited to unsigned decimal text of up
 * to 4 characters. Submit rejects blank text, zero values and more than two decimal places. The
 * leave buttons skip these checks.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.utils.CommonUtil;

import org.apache.commons.lang3.StringUtils;

public class CourseRealHoursInputDialog extends FixedWidthDialog {
	private Button submit;
	private Button cancle;
	private Button studentLeave; // 学生请假
	private Button teacherLeave; // 老师请假
	private EditText editHours;
	private RadioGroup radioGroup;

	/**
	 * 课时输入的对话框
	 * 
	 * @param context
	 *            上下文
	 * @param courseRealHoursInputListener
	 *            对需要传入的接口
	 */
	public CourseRealHoursInputDialog(final Context context, final ICourseRealHoursInputListener courseRealHoursInputListener) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_courserealhoursinput);
		submit = (Button) findViewById(R.id.sure);
		cancle = (Button) findViewById(R.id.cancle);

		studentLeave = (Button) findViewById(R.id.studentLeave);
		teacherLeave = (Button) findViewById(R.id.teacherLeave);
		editHours = (EditText) findViewById(R.id.courserealhoursinputdialog_edittext);
		editHours.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		// LengthFilter(4) together with an unsigned, decimal DigitsKeyListener means "12.5" fits
		// but "12.55" cannot be typed.
		editHours.setKeyListener(new DigitsKeyListener(false, true));
		radioGroup = (RadioGroup) findViewById(R.id.courserealhoursinputdialog_radiogroup);
		// Cancel only dismisses. Of the interface methods, this dialog calls only submit.
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String string = editHours.getText().toString();
				if (StringUtils.isBlank(string)) {
					Toast.makeText(getContext(), "请填写实际课时", Toast.LENGTH_SHORT).show();
					return;
				}
				// Any zero value is rejected, e.g. "0", "00", "0.0" or ".0".
				if (string.matches("0+\\.?0*|\\.0+")) {
					Toast.makeText(getContext(), "课时不能为0", Toast.LENGTH_SHORT).show();
					return;
				}
				// Splits on a literal dot. ".123" gives ["", "123"], a fraction of 3 digits, and
				// is rejected. "1." gives ["1"] once trailing empties are dropped, and passes.
				if (string.contains(".") && string.split("[.]").length > 1 && string.split("[.]")[1].length() > 2) {
					Toast.makeText(getContext(), "小数不能超过2位", Toast.LENGTH_SHORT).show();
					return;
				}
				// The raw string is passed on without parsing.
				courseRealHoursInputListener.submit(string);
				dismiss();
			}
		});

		studentLeave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Skips every check: the leave string is written into the field and then submitted
				// as read back from it.
				editHours.setText(context.getResources().getString(R.string.studentLeave));
				courseRealHoursInputListener.submit(editHours.getText().toString());
				dismiss();
			}
		});

		teacherLeave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editHours.setText(context.getResources().getString(R.string.teacherLeave));
				courseRealHoursInputListener.submit(editHours.getText().toString());
				dismiss();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The listener is set on each onStart, replacing any previous one, so presets only work
		// while the dialog is started.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.courserealhoursinputdialog_radiobutton_1_0:
					CommonUtil.setEditTextContent(editHours, "1.0");
					break;
				case R.id.courserealhoursinputdialog_radiobutton_1_5:
					CommonUtil.setEditTextContent(editHours, "1.5");
					break;
				case R.id.courserealhoursinputdialog_radiobutton_2_0:
					CommonUtil.setEditTextContent(editHours, "2.0");
					break;
				case R.id.courserealhoursinputdialog_radiobutton_2_5:
					CommonUtil.setEditTextContent(editHours, "2.5");
					break;
				case R.id.courserealhoursinputdialog_radiobutton_3_0:
					CommonUtil.setEditTextContent(editHours, "3.0");
					break;
				// Any other id, including -1 when the check is cleared, falls back to "1.0".
				default:
					CommonUtil.setEditTextContent(editHours, "1.0");
					break;
				}
			}
		});
	}

	/**
	 * submit receives either the validated hours text or a leave string.
	 */
	public interface ICourseRealHoursInputListener {
		/**
		 * 提交
		 * 
		 * @param data
		 */
		public void submit(String data);

		/**
		 * 取消
		 */
		public void cancle();
	}
}
