/*
 * Shows the About page: a back-button banner, and a content area whose text view displays the app
 * name and version, with an H5 version appended when one is stored. The banner's title and back
 * button are reached through getBannerOnePageImpl, whose methods look the views up under view on
 * each call.
 */
package com.quanodex.platform.work.vu.usercenter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.prileria.android.net.os.JoyeEnvironment;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.inter.IBannerOnePagerImpl;
import com.quanodex.platform.work.mvp.BannerOnePageVu;
import com.quanodex.platform.work.utils.SpUtil;

public class AboutUsFragmentVu extends BannerOnePageVu {
    @Override
    protected void onCreateContentView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.f_about);
        viewStub.inflate();
        // Yields "<app name> V<version>". If SpUtil holds a non-empty h5_version_no such as 7, the
        // text becomes "<app name> V<version>(7)"; a null or empty value leaves it unchanged.
        String versionName = String.format("%s V%s", view.getContext().getText(R.string.app_name), JoyeEnvironment.Instance.getVersionName());
        String h5Version = SpUtil.get("h5_version_no");
        if(!TextUtils.isEmpty(h5Version)) {
            versionName = String.format("%s(%s)", versionName, h5Version);
        }
        ((TextView) view.findViewById(R.id.versionName)).setText(versionName);
    }

    @Override
    protected void onCreateBannerView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.c_titlebar_back);
        viewStub.inflate();
    }

    private final IBannerOnePagerImpl bannerOnePageImpl = new IBannerOnePagerImpl() {
        @Override
        public void setTitleLable(String lable) {
            TextView ctbBtnFunc = ((TextView) view.findViewById(R.id.ctb_title_label));
            ctbBtnFunc.setText(lable);
        }

        @Override
        public void setBackBtnClickListener(View.OnClickListener listener) {
            View btn = view.findViewById(R.id.ctb_btn_back);
            btn.setOnClickListener(listener);
        }
    };

    public IBannerOnePagerImpl getBannerOnePageImpl() {
        return bannerOnePageImpl;
    }
}
