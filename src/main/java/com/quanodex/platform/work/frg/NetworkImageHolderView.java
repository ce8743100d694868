/*
 * Carousel page holder: createView builds one center-cropped ImageView, and UpdateUI loads a row's
 * picture through AccessServer.picConversation with shared cached options. Pages with non-empty
 * content become clickable and open WebViewFragment in EmptyActivity to show that content.
 */
package com.quanodex.platform.work.frg;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.prileria.android.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.BannerPic;
import com.quanodex.platform.work.network.AccessServer;

public class NetworkImageHolderView implements CBPageAdapter.Holder<BannerPic.Rows>{
    private ImageView imageView;
    /**
     * Shared by all holders; an empty or failed URL shows the default welcome image, and images
     * are cached in memory and on disk.
     */
    private static DisplayImageOptions options;
    static {
        options=new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.welcome_default_normal)
                .showImageOnFail(R.drawable.welcome_default_normal)
                .build();
    }
    private BannerPic.Rows data;
    @Override
    public View createView(Context context) {
        // 你可以返回自定义布局，也可以使用下面的ImageView
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerPic.Rows data) {
        // The shared click listener reads this field, so a click acts on the row bound most
        // recently.
        this.data = data;
        ImageLoader.getInstance().displayImage(AccessServer.picConversation(data.getPictureUrl()),imageView,options);
        if (!StringUtils.isEmpty(data.getContent())){
            imageView.setOnClickListener(onClickListener);
        }else {
            // Clearing the listener keeps a reused page from opening an earlier row's content.
            imageView.setOnClickListener(null);
        }
    }
    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent=EmptyActivity.newIntent(imageView.getContext(), WebViewFragment.class);
            // The row content is loaded as web data, with back navigation on and the row's title
            // used instead of the page title.
            intent.putExtra("extra_webview_load_data",data.getContent());
            intent.putExtra("extra_load_web_back",true);
            intent.putExtra("key_bannerTitle",data.getPictureTitleStr());
            intent.putExtra("key_load_web_title",false);
            imageView.getContext().startActivity(intent);
        }
    };
}
