/*
 * Builds the create-group page from a title bar with a left view, a title and a right view, over
 * an empty content layout. After binding, onCreateContentView turns the right view into a disabled
 * confirm button.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.mvp.BannerOnePageVu;

public class CreateGroupChatFragmentVu extends BannerOnePageVu {
    public TextView ctb_btn_back;
    public TextView ctb_title_label;
    public TextView ctb_btn_func;

    @Override
    protected void onCreateContentView(ViewStub stub) {
        stub.setLayoutResource(R.layout.f_emptycontent);
        stub.inflate();
        ButterKnife.bind(this, view);
        // The right view becomes a green button sized by the SmallButtonHeight and
        // btn_topbar_minwidth dimensions. It is labeled 确定 at text size 14 in scaled pixels.
        ctb_btn_func.setVisibility(View.VISIBLE);
        ctb_btn_func.setBackgroundResource(R.drawable.btn_style_green);
        ctb_btn_func.setMinHeight(view.getContext().getResources().getDimensionPixelOffset(R.dimen.SmallButtonHeight));
        ctb_btn_func.setMinWidth(view.getContext().getResources().getDimensionPixelOffset(R.dimen.btn_topbar_minwidth));
        ctb_btn_func.setText("确定");
        ctb_btn_func.setTextSize(14);
        // The button starts disabled and stays so until other code enables it.
        ctb_btn_func.setEnabled(false);
    }

    @Override
    protected void onCreateBannerView(ViewStub stub) {
        stub.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
        stub.inflate();
    }
}
