/*
 * Declares a banner page whose content and banner hooks do nothing, so neither view stub gets a
 * layout or is inflated.
 */
package com.quanodex.platform.work.vu.usercenter;

import android.view.ViewStub;

import com.quanodex.platform.work.mvp.BannerOnePageVu;

public class NotifySettingFragmentVu extends BannerOnePageVu {

    @Override
    protected void onCreateContentView(ViewStub viewStub) {

    }

    @Override
    protected void onCreateBannerView(ViewStub viewStub) {

    }
}
