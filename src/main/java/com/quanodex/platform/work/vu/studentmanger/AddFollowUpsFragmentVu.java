/*
 * Builds the add-follow-up form. The banner stub gets a back-button title bar. The content layout
 * holds five nested stubs that initView turns into InfoItemDelegate rows for type, method, date,
 * time and remark, plus a save button. Callers fill the rows and set click handlers through the
 * setters, then call validateValue before saving; it shows a Toast for the first problem it finds
 * and returns false. Every setter needs onCreateContentView to have run, because the delegates are
 * null before that.
 */
package com.quanodex.platform.work.vu.studentmanger;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.prileria.android.utils.StringUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.inter.IBannerOnePageListener;
import com.quanodex.platform.work.mvp.BannerOnePageVu;
import com.quanodex.platform.work.widget.InfoItemDelegate;

public class AddFollowUpsFragmentVu extends BannerOnePageVu{

    private InfoItemDelegate<TextView> type;

    private InfoItemDelegate<TextView> method;

    private InfoItemDelegate<TextView> date;

    private InfoItemDelegate<TextView> time;

    private InfoItemDelegate<TextView> remark;

    private Button saveBtn;

    /**
     * Checks run in a fixed order and stop at the first failure, so one call shows at most one
     * Toast; with type and remark both blank, only the type message appears.
     */
    public boolean validateValue() {
        if(StringUtils.isBlank(type.valueView().getText().toString())) {

            Toast.makeText(view.getContext(), "请先选择回访类型", Toast.LENGTH_LONG).show();

            return false;
        }

        if(StringUtils.isBlank(method.valueView().getText().toString())) {

            Toast.makeText(view.getContext(), "请先选择回访方式", Toast.LENGTH_LONG).show();

            return false;
        }

        // Fails only when time is filled and date is blank; with both blank this check and the
        // next pass, so date and time are optional as a pair but must be filled together.
        if(StringUtils.isBlank(date.valueView().getText().toString())
                && !StringUtils.isBlank(time.valueView().getText().toString())) {

            Toast.makeText(view.getContext(), "请先选择日期", Toast.LENGTH_LONG).show();

            return false;
        }

        // The mirror case: a date without a time fails, while a date with a time passes.
        if(StringUtils.isBlank(time.valueView().getText().toString())
                && !StringUtils.isBlank(date.valueView().getText().toString())) {

            Toast.makeText(view.getContext(), "请填写时间", Toast.LENGTH_LONG).show();

            return false;
        }

        // Unlike date and time, the remark is always required.
        if(StringUtils.isBlank(remark.valueView().getText().toString())) {

            Toast.makeText(view.getContext(), "请填写备注", Toast.LENGTH_LONG).show();

            return false;
        }

        return true;
    }

    @Override
    protected void onCreateContentView(ViewStub stub) {
        stub.setLayoutResource(R.layout.fragment_addfollowups);

        stub.inflate();
        // initView must follow inflate, because the five nested ViewStubs exist only in the
        // inflated content layout.
        initView();
    }

    /**
     * Each row repeats the same steps: find the nested ViewStub, point it at a row layout, inflate
     * it, and wrap the inflated view in a delegate that then gets its title, icon, hint and
     * borders.
     */
    private void initView() {

        ViewStub vs = ViewStub.class.cast(view.findViewById(R.id.follup_type));
        vs.setLayoutResource(R.layout.info_item_layout_2_1);
        type = new InfoItemDelegate<>(vs.inflate());
        type.title("  回访类型");
        type.setTitleDrawable(R.drawable.ico_bigtag, 2);
        type.valueHint("选择回访类型");
        type.setBorders(12, 2, view.getResources().getColor(R.color.border_base));
        type.setBorderBottomPaddingLeft(20);

        ViewStub vs1 = ViewStub.class.cast(view.findViewById(R.id.follup_method));
        vs1.setLayoutResource(R.layout.info_item_layout_2_1);
        method = new InfoItemDelegate<>(vs1.inflate());
        method.title("  回访方式");
        method.setTitleDrawable(R.drawable.ico_bigtag, 2);
        method.valueHint("选择回访方式");
        method.setBorders(12, 2, view.getResources().getColor(R.color.border_base));
        method.setBorderBottomPaddingLeft(20);

        ViewStub vs2 = ViewStub.class.cast(view.findViewById(R.id.follup_date));
        vs2.setLayoutResource(R.layout.info_item_layout_2_1);
        date = new InfoItemDelegate<>(vs2.inflate());
        date.title("  回访日期");
        date.setTitleDrawable(R.drawable.ico_date, 2);
        date.valueHint("选择回访日期");
        date.setBorders(8, 2, view.getResources().getColor(R.color.border_base));
        date.setBorderBottomPaddingLeft(20);

        ViewStub vs3 = ViewStub.class.cast(view.findViewById(R.id.follup_time));
        vs3.setLayoutResource(R.layout.info_item_layout_2_1);
        time = new InfoItemDelegate<>(vs3.inflate());
        time.title("  回访时间");
        time.setTitleDrawable(R.drawable.time_big, 2);
        time.valueHint("选择回访时间");
        time.setBorders(8, 2, view.getResources().getColor(R.color.border_base));
        time.setBorderBottomPaddingLeft(20);

        ViewStub vs4 = ViewStub.class.cast(view.findViewById(R.id.follup_content));
        // The remark row uses a different row layout and gets no border calls, unlike the other
        // four rows.
        vs4.setLayoutResource(R.layout.info_item_layout_11_3);
        remark = new InfoItemDelegate<>(vs4.inflate());
        remark.title("  回访内容");
        remark.valueHint("请输入回访内容");
        remark.setTitleDrawable(R.drawable.ico_bigtext, 2);
        // Not focusable, so tapping does not edit in place; text arrives through setRemarkValue,
        // and taps reach the listener set by setContentOnClickListener.
        remark.valueView().setFocusable(false);

        saveBtn = Button.class.cast(view.findViewById(R.id.save));
    }

    @Override
    protected void onCreateBannerView(ViewStub stub) {
        stub.setLayoutResource(R.layout.c_titlebar_back_2);

        stub.inflate();
    }

    /**
     * Both overrides look up their view in view on each call, so they work only after
     * onCreateBannerView has inflated the title bar.
     */
    private IBannerOnePageListener.IBannerOnePageImpl bannerImpl = new IBannerOnePageListener.IBannerOnePageImpl() {

        @Override
        public void setTitleLable(String title) {
            TextView.class.cast(view.findViewById(R.id.ctb_title_label))
                    .setText(title);
        }

        @Override
        public void setBackBtnClickListener(View.OnClickListener onClickListener) {
            view.findViewById(R.id.ctb_btn_back).setOnClickListener(onClickListener);
        }
    };

    public IBannerOnePageListener.IBannerOnePageImpl getBannerImpl() {
        return bannerImpl;
    }

    public void setTypeValue(String typeText) {
        type.value(typeText);
    }

    public void setMethodValue(String methodText) {
        method.value(methodText);
    }

    public void setDateValue(String dateText) {
        date.value(dateText);
    }

    /**
     * Spelled with a lower-case t, unlike the other setters, so callers must use this exact name.
     */
    public void settimeValue(String timeText) {
        time.value(timeText);
    }

    public void setRemarkValue(String remarkText) {
        remark.value(remarkText);
    }

    public void setTypeOnClickListener(View.OnClickListener onClickListener) {
        type.setOnClickListener(onClickListener);
    }

    public void setMethodOnClickListener(View.OnClickListener onClickListener) {
        method.setOnClickListener(onClickListener);
    }

    public void setDateOnClickListener(View.OnClickListener onClickListener) {
        date.setOnClickListener(onClickListener);
    }

    public void setTimeOnClickListener(View.OnClickListener onClickListener) {
        time.setOnClickListener(onClickListener);
    }

    /**
     * Attaches to the value view itself rather than to the whole row, as the other row setters do.
     */
    public void setContentOnClickListener(View.OnClickListener onClickListener) {
        remark.valueView().setOnClickListener(onClickListener);
    }

    public void setSaveBtnOnClickListener(View.OnClickListener onClickListener) {
        saveBtn.setOnClickListener(onClickListener);
    }
}
