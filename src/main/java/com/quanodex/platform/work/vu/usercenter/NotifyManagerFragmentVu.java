package com.quanodex.platform.work.vu.usercenter;

import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.mvp.BannerOnePageVu;

public class NotifyManagerFragmentVu extends BannerOnePageVu {

    @Bind(R.id.reportSwitcher)
    public Switch reportSwitcher;
    @Bind(R.id.swticherStatus)
    public TextView swticherStatus;
    @Bind(R.id.notify_setting)
    public RelativeLayout notifySetting;
    @Bind(R.id.ctb_btn_back)
    public TextView ctbBtnBack;
    @Bind(R.id.ctb_title_label)
    public TextView ctbTitleLabel;

    @Override
    protected void onCreateContentView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.notify_manager_layout);
        viewStub.inflate();
        // Binds all five fields, the banner ones included (the banner is inflated first), so each id
        // must be found under view at this point.
        ButterKnife.bind(this, view);
        ctbTitleLabel.setText("提醒");
    }

    @Override
    protected void onCreateBannerView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.c_titlebar_l_tv);
        viewStub.inflate();
    }

}
