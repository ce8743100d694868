/*
 * Builds a screen with an empty content area and a title bar holding a back button and a time
 * label. The bar's views are looked up in onCreateBannerView, so both setters work only after that
 * callback has inflated the bar.
 */
package com.quanodex.platform.work.vu.classconsum;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.mvp.BannerOnePageVu;

public class ClassComsumeFragmentVu extends BannerOnePageVu {
    private TextView ctb_btn_back;
    private TextView ctb_time;

    @Override
    protected void onCreateContentView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.f_emptycontent);
        viewStub.inflate();
    }

    @Override
    protected void onCreateBannerView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.c_titlebar_back_time_now);
        View root = viewStub.inflate();
        ctb_btn_back = (TextView)root.findViewById(R.id.ctb_btn_back);
        Drawable drawable = ctb_btn_back.getResources().getDrawable(R.drawable.backward);
        // Bounds are set to the drawable's minimum size because setCompoundDrawables draws it only
        // within its set bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ctb_btn_back.setCompoundDrawables(drawable, null, null, null);
        ctb_time = (TextView)root.findViewById(R.id.ctb_time);
    }

    public void setCtb_btn_backClickListener(View.OnClickListener onClickListener){
        ctb_btn_back.setOnClickListener(onClickListener);
    }

    public void setCtb_timeText(String text){
        ctb_time.setText(text);
    }
}
