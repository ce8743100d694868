/*
 * Shows one notice's HTML content in a WebView under a title bar with a back button. Two
 * overridden hooks inflate the content and banner layouts into their stubs. Callers then set the
 * title, back action and entity, which look up views created by those hooks.
 */
package com.quanodex.platform.work.vu.notice;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.TextView;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.NoticeDetails;
import com.quanodex.platform.work.mvp.BannerOnePageVu;

public class NoticeDetailsVu extends BannerOnePageVu {

    private WebView mWebView;

    @Override
    protected void onCreateContentView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.fragment_noticy_details_msg);
        viewStub.inflate();
        mWebView = (WebView) view.findViewById(R.id.webView);
    }

    @Override
    protected void onCreateBannerView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.c_titlebar_back_2);
        viewStub.inflate();
    }

    public void setTitleAndBackListener(String title, View.OnClickListener backListener){
        ((TextView) view.findViewById(R.id.ctb_title_label)).setText(title);
        view.findViewById(R.id.ctb_btn_back).setOnClickListener(backListener);
    }

    public void setEntity(NoticeDetails noticeDetails){
        // A null entity or empty content leaves the WebView as it was. The HTML is loaded as a
        // UTF-8 string with a null base URL, so relative links in it have no page to resolve
        // against.
        if (noticeDetails != null && !TextUtils.isEmpty(noticeDetails.getContent())){
            mWebView.loadDataWithBaseURL(null, noticeDetails.getContent(), "text/html", "utf-8", null);
        }
    }
}
