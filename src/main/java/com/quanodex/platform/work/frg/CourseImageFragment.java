/*
 * Shows one zoomable course image under an empty title slot, with a caption built from the title
 * and an optional actual-hours value. onCreate reads the required values from the host activity's
 * intent. The base class then inflates the content stub, and every resume reloads the image with
 * disk caching. The caption is set once loading completes, and tapping the image finishes the host
 * activity.
 */
package com.quanodex.platform.work.frg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.prileria.android.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quanodex.platform.work.R;

public class CourseImageFragment extends BannerOnePageFragment {
    public static final String EXTRA_TITLE_NAME = "key_title_name";

    /**
     * 图片url
     */
    public static final String EXTRA_IMAGE_URL = "key_image_url";


    public static final String EXTRA_REAL_COURSE = "key_real_course";

    private PhotoView imageView;
    private String titleName;
    private String imageUrl;
    private String realCourse;
    private TextView tv_info;

    public static final String EXTRA_SECOND_LINE="Key_Second_line";
    private String mSecondLine;
    @Override
    protected void onCreateBannerView(ViewStub stub) {

    }

    @Override
    protected void onCreateContentView(ViewStub stub) {
        stub.setLayoutResource(R.layout.rotate_fragment_layout);
        View inflate = stub.inflate();
        tv_info = (TextView) inflate.findViewById(R.id.tv_course_info);
        imageView = (PhotoView)inflate.findViewById(R.id.photoview);
        // Tapping the image finishes the host activity.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * Only disk caching is turned on; memory caching keeps the loader's default.
     */
    public void displayImage(String url, ImageLoadingListener listener){
        DisplayImageOptions options=new DisplayImageOptions.Builder()
                .cacheOnDisk(true).build();
        ImageLoader.getInstance().displayImage(url,imageView,options,listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getActivity().getIntent();
        if (intent!=null) {
            // Title, image URL and actual-hours extras are all required; a missing one throws
            // IllegalArgumentException.
            if (intent.hasExtra(EXTRA_TITLE_NAME)) {
                titleName = intent.getStringExtra(EXTRA_TITLE_NAME);
            }else {
                throw new IllegalArgumentException("title name is empty");
            }
            if (intent.hasExtra(EXTRA_IMAGE_URL)) {
                imageUrl = intent.getStringExtra(EXTRA_IMAGE_URL);
            }else {
                throw  new IllegalArgumentException("imageUrl is null");
            }
            if (intent.hasExtra(EXTRA_REAL_COURSE)) {
                realCourse = intent.getStringExtra(EXTRA_REAL_COURSE);
            }else {
                throw  new IllegalArgumentException("imageUrl is null");
            }
            // Optional extra, read only when present.
            if (intent.hasExtra(EXTRA_SECOND_LINE)){
                mSecondLine=intent.getStringExtra(EXTRA_SECOND_LINE);
            }
        }

    }
    /**
     * A placeholder shows while loading; on failure or cancel it stays and the caption is not set.
     */
    private final ImageLoadingListener listener=new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
             ((PhotoView)view).setImageResource(R.drawable.img_load);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // An empty actual-hours value leaves only the title in the caption.
            if (StringUtils.isEmpty(realCourse)){
                tv_info.setText(titleName);
            }else {
                tv_info.setText(titleName + " 实际课时： " + realCourse);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // Runs after onActivityCreated, so imageView exists; each resume loads the image again.
        displayImage(imageUrl,listener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
