/*
 * Supplies a lazily loaded fragment view with no title bar, whose content is a pull-to-refresh
 * list and an empty-tips layout. Both fields are bound when the content stub inflates, so they are
 * usable only after that callback.
 */
package com.quanodex.platform.work.vu;

import android.view.ViewStub;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.mvp.LazyLoadingFragmentVu;

/**
 * Class：XBCommonListFragmentVu <br>
 * Description：通用的下拉刷新 <br>
 */
public class XBCommonListFragmentVu extends LazyLoadingFragmentVu {


    @Bind(R.id.listview)
    public PullToRefreshListView listview;
    @Bind(R.id.empty_tips_linearlayout)
    public LinearLayout emptyTipsLinearlayout;

    @Override
    protected void onCreateContentLoadingView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.c_listview_empty_content);
        viewStub.inflate();
        ButterKnife.bind(this,view);
    }

    @Override
    protected void onCreateBannerView(ViewStub viewStub) {
        //不需要bar
    }

}
