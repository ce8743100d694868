package com.quanodex.platform.work.vu;

import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.mvp.LazyLoadingFragmentVu;

/**
 * H5 页面: 全屏 WebView, 视频全屏时的自定义视图放进 container
 */
public class WebViewH5FragmentVu extends LazyLoadingFragmentVu {

    @Bind(R.id.container)
    FrameLayout container;
    @Bind(R.id.webView)
    WebView webView;

    @Override
    protected void onCreateContentLoadingView(ViewStub stub) {
        stub.setLayoutResource(R.layout.f_webview_h5);
        stub.inflate();
        ButterKnife.bind(this, view);
    }

    /**
     * 不需要标题栏
     */
    @Override
    protected void onCreateBannerView(ViewStub stub) {
    }
}
