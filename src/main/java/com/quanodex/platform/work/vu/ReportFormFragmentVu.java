package com.quanodex.platform.work.vu;

import android.view.ViewGroup;
import android.view.ViewStub;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.mvp.LazyLoadingFragmentVu;

/**
 * 报表页：内容区承载报表网页或无权限提示，无权限时标题栏由fragment填充
 */
public class ReportFormFragmentVu extends LazyLoadingFragmentVu {

    @Bind(R.id.emptyContent)
    public ViewGroup emptyContent;

    @Override
    protected void onCreateContentLoadingView(ViewStub stub) {
        stub.setLayoutResource(R.layout.f_emptycontent);
        stub.inflate();
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onCreateBannerView(ViewStub stub) {
    }
}
