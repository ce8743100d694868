/*
 * A lazily loaded fragment view with no banner. onCreateContentLoadingView inflates
 * link_custormer_layout and binds the list, BladeView and empty text, which the owning fragment
 * then fills.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.ViewStub;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.ecdemo.ui.contact.BladeView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.mvp.LazyLoadingFragmentVu;
import com.quanodex.platform.work.widget.PinnedPullTorefreshListView;

public class LinkCustormersFragmentVu extends LazyLoadingFragmentVu {

    public PinnedPullTorefreshListView mListView;
    public BladeView bladeView;
    public TextView emptyView;

    public LinkCustormersFragmentVu() {
        super();
    }

    @Override
    protected void onCreateBannerView(ViewStub banner_title_stub) {
    }

    @Override
    protected void onCreateContentLoadingView(ViewStub page_content_stub) {
        page_content_stub.setLayoutResource(R.layout.link_custormer_layout);
        page_content_stub.inflate();
        // Bind after inflate, since the bound views exist only once the stub is replaced.
        ButterKnife.bind(this,view);
    }
}
