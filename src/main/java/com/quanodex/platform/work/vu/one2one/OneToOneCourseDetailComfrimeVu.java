/*
 * Shows the confirmation page for a one-to-one attendance: a photo, the student and teacher names,
 * extra text, and cancel and confirm buttons under a title bar. Universal Image Loader fetches the
 * photo from a URL built by AccessServer.picAttend for the one-to-one style. Callers fill the
 * texts and image through the setters and wire the buttons through the listener setters. The back
 * button and title are configured through getBannerOnePageImpl. All of these need the content and
 * banner stubs inflated first.
 */
package com.quanodex.platform.work.vu.one2one;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.inter.IBannerOnePageListener;
import com.quanodex.platform.work.mvp.BannerOnePageVu;
import com.quanodex.platform.work.network.AccessServer;

public class OneToOneCourseDetailComfrimeVu extends BannerOnePageVu{

    @Bind(R.id.iv_pzqz)
    public ImageView ivPzqz;
    @Bind(R.id.tv_stu)
    public TextView tv_stu;
    @Bind(R.id.tv_teach)
    public TextView tv_teach;
    @Bind(R.id.tv_extra_info)
    public TextView tv_extra_info;
    @Bind(R.id.btn_cancel)
    public Button btn_cancel;
    @Bind(R.id.btn_comfrim)
    public Button btn_comfrim;

    @Override
    protected void onCreateContentView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.onetoone_comfrime_fragment);
        viewStub.inflate();
        // Must follow inflate so the ids in onetoone_comfrime_fragment resolve to the annotated
        // fields.
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onCreateBannerView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.title_bar);
        viewStub.inflate();
    }

    public IBannerOnePageListener.IBannerOnePageImpl getBannerOnePageImpl() {
        return bannerOnePageImpl;
    }

    /**
     * Resolves tv_back and tv_title from the page view at call time, so calling it before
     * onCreateBannerView has inflated title_bar would find no such views.
     */
    private IBannerOnePageListener.IBannerOnePageImpl bannerOnePageImpl = new IBannerOnePageListener.IBannerOnePageImpl() {
        @Override
        public void setBackBtnClickListener(View.OnClickListener onClickListener) {
            TextView textView =(TextView)view.findViewById(R.id.tv_back);
            textView.setText("返回");
            Drawable drawable= view.getResources().getDrawable(R.drawable.backward);
            // The compound drawable is drawn with its preset bounds, hence it is sized to its
            // minimum width and height before being attached to the left of the text.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setOnClickListener(onClickListener);
        }

        @Override
        public void setTitleLable(int resId) {
            TextView textView =TextView.class.cast(view.findViewById(R.id.tv_title));
            textView.setText(resId);
        }
    };

    public void setStuName(String stuName){
        tv_stu.setText(stuName);
    }

    public void setTeachName(String teachName){
        tv_teach.setText(teachName);
    }

    public void setExtraInfo(String extraInfo){
        tv_extra_info.setText(extraInfo);
    }

    /**
     * Shows img_load while loading and img_fail2load on failure. With both caches off, every call
     * downloads the picture again instead of reusing a stored copy.
     */
    public void setImageView(String path){
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_load)
                .showImageOnFail(R.drawable.img_fail2load)
                .cacheOnDisk(false)
                .cacheInMemory(false)
                .build();
        // picAttend turns the given path into a full address, using the OneToOne attendance style,
        // before the image is loaded into ivPzqz.
        ImageLoader.getInstance().displayImage(AccessServer.picAttend(AccessServer.AttendStyle.OneToOne,path), ivPzqz,options);
    }

    public void setCancelListener(View.OnClickListener listener) {
        btn_cancel.setOnClickListener(listener);
    }

    public void setSubmitListener(View.OnClickListener listener) {
        btn_comfrim.setOnClickListener(listener);
    }
}
