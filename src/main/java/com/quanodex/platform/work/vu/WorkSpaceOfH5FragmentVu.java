package com.quanodex.platform.work.vu;

import android.view.ViewGroup;
import android.view.ViewStub;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.mvp.LazyLoadingFragmentVu;

/**
 * H5工作台：内容区承载工作台网页
 */
public class WorkSpaceOfH5FragmentVu extends LazyLoadingFragmentVu {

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
