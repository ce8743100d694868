/*
 * Lets the user enter how many hours a one-to-one course actually took and returns that text to
 * the caller. The hours field can be typed, filled from a radio group of preset values, or filled
 * with a teacher-leave or student-leave label from string resources. Submit rejects a blank field
 * with a toast. Otherwise it returns the trimmed text under the real_hours extra with RESULT_OK,
 * while back finishes with no result. A course id read from the intent is kept across state saves.
 */
package com.quanodex.platform.work.frg.one2one;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.vu.one2one.OneToOneCourseDetailAttendanceVu;

public class OneToOneCourseDetailAttendanceFragment extends BaseBannerOnePagePresenterFragment<OneToOneCourseDetailAttendanceVu> {

    /**
     * Taken from the intent, then replaced by the saved copy when the fragment is recreated.
     */
    private String courseId;
    private static final String COURSE_ID = "courseId_key";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra(OneToOneCourseDetailFragment.EXTRA_COURSE_ID_KEY))
            courseId = intent.getStringExtra(OneToOneCourseDetailFragment.EXTRA_COURSE_ID_KEY);
        // When both hold a value, saved state wins over the intent.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(COURSE_ID)) {
                courseId = savedInstanceState.getString(COURSE_ID);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.initEditText();
        vu.getIBannerOnePageListener().setBackBtnClickListener(backOnClickListener);
        vu.getIBannerOnePageListener().setTitleLable(R.string.input_course_hour);
        vu.setRadioGroupCheckChangeLinstener(onCheckedChangeListener);

        vu.setsubmitListener(onsubmitClickListener);
        vu.setteacherLeaveListener(onTeacherLeaveClickListener);
        vu.setstudentLeaveListener(onStudentLeaveClickListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored before super runs, so it lands in the same bundle that onCreate later reads back.
        outState.putString(COURSE_ID, courseId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected Class<OneToOneCourseDetailAttendanceVu> getVuClass() {
        return OneToOneCourseDetailAttendanceVu.class;
    }

    private View.OnClickListener onsubmitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Whitespace-only input counts as empty, so three spaces give the toast instead of a
            // result.
            if (vu.getEditHours().getText().toString().trim().equals("")) {
                Toast.makeText(getContext(), "没有输入考勤课时哟", Toast.LENGTH_SHORT).show();
            } else {
                // The returned text is taken as is: it may be a number such as 1.5 or one of the
                // leave labels.
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("real_hours", vu.getEditHours().getText().toString().trim()));
                getActivity().finish();
            }
        }
    };
    private View.OnClickListener onTeacherLeaveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Uses the same string resource that the confirmation screen maps to -2.
            vu.getEditHours().setText(getActivity().getResources().getString(R.string.teacherLeave));
        }
    };
    private View.OnClickListener onStudentLeaveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Uses the same string resource that the confirmation screen maps to -1.
            vu.getEditHours().setText(getActivity().getResources().getString(R.string.studentLeave));
        }
    };

    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                // Each preset clears the field and then writes its value, so afterwards the field
                // holds just that value.
                case R.id.courserealhoursinputdialog_radiobutton_1_0:
                    vu.getEditHours().setText("");
                    vu.getEditHours().setText("1.0");
                    break;
                case R.id.courserealhoursinputdialog_radiobutton_1_5:
                    vu.getEditHours().setText("");
                    vu.getEditHours().setText("1.5");
                    break;
                case R.id.courserealhoursinputdialog_radiobutton_2_0:
                    vu.getEditHours().setText("");
                    vu.getEditHours().setText("2.0");
                    break;
                case R.id.courserealhoursinputdialog_radiobutton_2_5:
                    vu.getEditHours().setText("");
                    vu.getEditHours().setText("2.5");
                    break;
                case R.id.courserealhoursinputdialog_radiobutton_3_0:
                    vu.getEditHours().setText("");
                    vu.getEditHours().setText("3.0");
                    break;
                // Any other id, including the -1 that RadioGroup reports when its selection is
                // cleared, falls back to 1.0.
                default:
                    vu.getEditHours().setText("");
                    vu.getEditHours().setText("1.0");
                    break;
            }
        }
    };

    private View.OnClickListener backOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().finish();
        }
    };
}
