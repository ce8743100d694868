/*
 * Shows the about page in the shared one-page banner layout. getVuClass supplies the view class.
 * Once the activity exists, the banner's back button finishes the host activity and the title is
 * set from the about string resource.
 */
package com.quanodex.platform.work.frg.usercenter;

import android.os.Bundle;
import android.view.View;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.vu.usercenter.AboutUsFragmentVu;

/**
 * 关于我们的界面
 */

public class AboutUsFragment extends BaseBannerOnePagePresenterFragment<AboutUsFragmentVu> {
    @Override
    protected Class<AboutUsFragmentVu> getVuClass() {
        return AboutUsFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.getBannerOnePageImpl().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.getBannerOnePageImpl().setTitleLable(getString(R.string.about));
    }
}
