/*
 * Same banner and content flow as the frame variant, but over the loading layout. init and
 * onActivityCreate stay overridable, while getView is final. The stubs are looked up in the view
 * that init inflated, so init must run before onActivityCreate.
 */
package com.quanodex.platform.work.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.quanodex.platform.work.R;

public abstract class BannerOnePageLoadingVu extends IBannerOnePageVu {
    protected View view;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        final View selfView = getView();
        onCreateBannerView(ViewStub.class.cast(selfView.findViewById(R.id.fpo_titlebar)));
        onCreateContentView(ViewStub.class.cast(selfView.findViewById(R.id.fpo_content)));
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.f_pageone_fragments_loading, container, false);
    }

    @Override
    public final View getView() {
        return view;
    }

}
