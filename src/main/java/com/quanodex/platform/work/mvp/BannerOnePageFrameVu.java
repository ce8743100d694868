/*
 * Page frame for banner-plus-content fragments. init inflates a fixed frame layout without
 * attaching it to the container; onActivityCreate later finds the title bar and content ViewStubs
 * and hands each one to the subclass hooks. All three overrides are final, so subclasses only fill
 * the stubs.
 */
package com.quanodex.platform.work.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.quanodex.platform.work.R;

public  abstract  class BannerOnePageFrameVu extends IBannerOnePageVu{
       protected View view;
    @Override
    public final  void init(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.f_pageone_fragments_frame, container, false);
    }

    @Override
    public final  View getView() {
        return view;
    }

    @Override
    public final void onActivityCreate(Bundle savedInstanceState) {
        final View selfView=getView();
        // init must have run first, because both stubs are looked up in the view it inflated.
        onCreateBannerView(ViewStub.class.cast(selfView.findViewById(R.id.fpo_titlebar)));
        onCreateContentView(ViewStub.class.cast(selfView.findViewById(R.id.fpo_content)));
    }

}
