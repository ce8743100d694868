/*
 * Shows the notification settings page in the shared one-page banner layout, supplying only its
 * view class through getVuClass.
 */
package com.quanodex.platform.work.frg.usercenter;

import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.vu.usercenter.NotifySettingFragmentVu;

public class NotifySettingFragment extends BaseBannerOnePagePresenterFragment<NotifySettingFragmentVu> {
    @Override
    protected Class<NotifySettingFragmentVu> getVuClass() {
        return NotifySettingFragmentVu.class;
    }


}
