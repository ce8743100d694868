/*
 * Shows the attendance form for a one-to-one course detail: a radio group, an hours field, and
 * submit, student-leave and teacher-leave buttons on a page with a title bar. Callers attach their
 * handlers through the set...Listener methods and call initEditText to restrict the hours input.
 * The title bar is configured through the banner implementation returned by
 * getIBannerOnePageListener. That implementation reads the back and title views from the inflated
 * page, so it only works after the banner stub has been inflated.
 */
package com.quanodex.platform.work.vu.one2one;

import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.inter.IBannerOnePageListener;
import com.quanodex.platform.work.mvp.BannerOnePageVu;

public class OneToOneCourseDetailAttendanceVu extends BannerOnePageVu {
    @Bind(R.id.radioGroup)
    public RadioGroup radioGroup;
    @Bind(R.id.editHours)
    public EditText editHours;
    @Bind(R.id.submit)
    public Button submit;
    @Bind(R.id.studentLeave)
    public Button studentLeave;
    @Bind(R.id.teacherLeave)
    public Button teacherLeave;

    @Override
    protected void onCreateContentView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.onetoone_coursedetail_attendance_fragment);
        viewStub.inflate();
        // ButterKnife needs the inflated content in place; called before inflate, the bound fields
        // would not be found.
        ButterKnife.bind(this,view);
    }

    @Override
    protected void onCreateBannerView(ViewStub stub) {
        stub.setLayoutResource(R.layout.title_bar);
        stub.inflate();
    }

    /**
     * The anonymous implementation reads the outer view when its methods run, not when the field
     * is created, so this field initializer works even though the view is built later.
     */
    private IBannerOnePageListener.IBannerOnePageImpl bannerOnePageImpl = new IBannerOnePageListener.IBannerOnePageImpl(){
        @Override
        public void setBackBtnClickListener(View.OnClickListener listener) {
            TextView textView =(TextView)view.findViewById(R.id.tv_back);
            textView.setText("返回");
            Drawable drawable= view.getResources().getDrawable(R.drawable.backward);
            // setCompoundDrawables draws with the drawable's own bounds, so bounds at its minimum
            // size are set first; without them the arrow would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setOnClickListener(listener);
        }

        @Override
        public void setTitleLable(int resId) {
            TextView textView =TextView.class.cast(view.findViewById(R.id.tv_title));
            textView.setText(resId);
        }
    };

    public IBannerOnePageListener.IBannerOnePageImpl getIBannerOnePageListener(){
        return bannerOnePageImpl;
    }

    public void setsubmitListener(View.OnClickListener listener) {
        submit.setOnClickListener(listener);
    }

    public void setstudentLeaveListener(View.OnClickListener listener) {
        studentLeave.setOnClickListener(listener);
    }

    public void setteacherLeaveListener(View.OnClickListener listener) {
        teacherLeave.setOnClickListener(listener);
    }

    public void setRadioGroupCheckChangeLinstener(RadioGroup.OnCheckedChangeListener listener) {
        radioGroup.setOnCheckedChangeListener(listener);
    }

    /**
     * Allows at most four characters, made of digits with an optional decimal point and no sign:
     * 12.5 is accepted, -3 is rejected, and typing 12345 stops at 1234. setFilters replaces any
     * filters already on the field.
     */
    public void initEditText(){
        editHours.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        editHours.setKeyListener(new DigitsKeyListener(false,true));
    }

    public EditText getEditHours() {
        return editHours;
    }
}
