/*
 * Builds the new work-diary page: a banner with cancel, title and save text buttons, and a content
 * area holding an editable body and a timestamp line. onCreateBannerView must run before
 * bannerOnePageImpl's setters, since they use the back and save fields it assigns. getContent and
 * setContent need onCreateContentView to have set mEditText.
 */
package com.quanodex.platform.work.vu.usercenter;

import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.prileria.android.utils.DateUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.inter.IBannerOnePageListener;
import com.quanodex.platform.work.mvp.BannerOnePageVu;
import com.quanodex.platform.work.utils.DateUtil;

import java.util.Date;

public class AddDiaryVu extends BannerOnePageVu {


    private EditText mEditText;

    private TextView save;
    private TextView back;
    private TextView title;
    private TextView time;

    public IBannerOnePageListener.IBannerOnePageImpl bannerOnePageImpl = new IBannerOnePageListener.IBannerOnePageImpl() {
        @Override
        public void setBackBtnClickListener(View.OnClickListener onClickListener) {
            back.setOnClickListener(onClickListener);
        }

        @Override
        public void setFuncBtnClickListener(View.OnClickListener onClickListener) {
            save.setOnClickListener(onClickListener);
        }
    };

    @Override
    protected void onCreateContentView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.f_add_diary);
        View inflate = viewStub.inflate();
        mEditText = (EditText) inflate.findViewById(R.id.add_diary_content);
        time = (TextView) inflate.findViewById(R.id.diary_time);
        // Shows the current time in yyyy-MM-dd HH:mm, followed by a space and the weekday that
        // DateUtils returns for now; the text is set once at inflation and not refreshed.
        time.setText(DateUtil.getDateTime("yyyy-MM-dd HH:mm") + " " + DateUtils.getWeekOfDate(new Date()));
    }

    public String getContent() {
        return mEditText.getText().toString();
    }

    /**
     * Fills the body and moves the cursor to its end, so content of 5 characters puts the caret at
     * index 5. Content must not be null, because its length is read.
     */
    public void setContent(String content) {
        mEditText.setText(content);
        mEditText.setSelection(content.length());
    }


    @Override
    protected void onCreateBannerView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.c_titlebar_tv_tv_tv);
        View inflate = viewStub.inflate();
        back = (TextView) inflate.findViewById(R.id.ctb_btn_back);
        save = (TextView) inflate.findViewById(R.id.ctb_btn_func);
        title = (TextView) inflate.findViewById(R.id.ctb_title_label);
        save.setText("保存");
        back.setText("取消");
        title.setText("新建工作日志");
    }
}
