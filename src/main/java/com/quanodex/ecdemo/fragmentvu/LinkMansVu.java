/*
 * A lazily loaded fragment view without a banner. It inflates the same link_custormer_layout as
 * LinkCustormersFragmentVu and binds the same three fields, so both screens share one list, index
 * bar and empty-state layout.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.ViewStub;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.ecdemo.ui.contact.BladeView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.mvp.LazyLoadingFragmentVu;
import com.quanodex.platform.work.widget.PinnedPullTorefreshListView;

public class LinkMansVu extends LazyLoadingFragmentVu {

    public PinnedPullTorefreshListView mListView;
    public BladeView bladeView;
    public TextView emptyView;

    public LinkMansVu() {
        super();
    }

    @Override
    protected void onCreateBannerView(ViewStub banner_title_stub) {
    }

    @Override
    protected void onCreateContentLoadingView(ViewStub page_content_stub) {
        page_content_stub.setLayoutResource(R.layout.link_custormer_layout);
        page_content_stub.inflate();
        // Binding must come after inflate, when these views exist.
        ButterKnife.bind(this,view);
    }
}
