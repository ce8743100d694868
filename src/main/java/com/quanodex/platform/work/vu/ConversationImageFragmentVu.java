/*
 * Page view that fills the base class's content stub with a bordered image and leaves the banner
 * stub uninflated, then exposes that image and its click listener. setImageOnClickListener needs
 * onCreateContentView to have run first, since the image field is assigned there.
 */
package com.quanodex.platform.work.vu;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.prileria.layouts.BorderImageView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.mvp.BannerOnePageVu;

public class ConversationImageFragmentVu extends BannerOnePageVu {
    private BorderImageView imageView;

    @Override
    protected void onCreateContentView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.o_borderimageview);
        this.imageView = (BorderImageView)viewStub.inflate().findViewById(R.id.imageview);
    }

    @Override
    protected void onCreateBannerView(ViewStub viewStub) {

    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageOnClickListener(View.OnClickListener onClickListener) {
        this.imageView.setOnClickListener(onClickListener);
    }
}
