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
    @Bind(R.id.ctbBtnBack)
    public TextView ctbBtnBack;
    @Bind(R.id.ctbTitleLabel)
    public TextView ctbTitleLabel;

    @Override
    protected void onCreateContentView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.notify_manager_layout);
        viewStub.inflate();
        // Binds all five fields, the banner ones included, so each id must be found under view at
        // this point.
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onCreateBannerView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.c_titlebar_l_tv);
        viewStub.inflate();
        // ctbTitleLabel is set only by the bind in onCreateContentView, which must run first.
        ctbTitleLabel.setText("提醒");
    }

}
