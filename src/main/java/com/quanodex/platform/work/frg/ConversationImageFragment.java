package com.quanodex.platform.work.frg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.vu.ConversationImageFragmentVu;

/**
 * IM消息图片大图查看
 */
public class ConversationImageFragment extends BaseBannerOnePagePresenterFragment<ConversationImageFragmentVu> {
    public static final String EXTRA_IMAGE_URL = "key_image_url";
    private String mfileImageUrl;

    /**
     * The host activity's intent must carry EXTRA_IMAGE_URL, or this throws. A null intent leaves
     * the URL null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getActivity().getIntent();
        if (intent != null) {
            if (!intent.hasExtra(EXTRA_IMAGE_URL)) {
                throw new IllegalArgumentException("imageUrl is null");
            } else {
                mfileImageUrl = intent.getStringExtra(EXTRA_IMAGE_URL);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The image reloads on every resume. Tapping it closes the host activity.
        ImageLoader.getInstance().displayImage(mfileImageUrl, vu.getImageView());
        vu.setImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    protected Class<ConversationImageFragmentVu> getVuClass() {
        return ConversationImageFragmentVu.class;
    }
}
