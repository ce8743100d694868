/*
 * Shows a swipeable, view-only preview of a list of LocalFile images that arrives in the host
 * activity's intent, optionally starting at a given position. onCreate reads the list, and
 * onCreateView binds the views, hides the bottom bar and selection controls, and attaches a pager
 * adapter that builds one zoomable image view per page. Paths starting with "http" load through
 * the shared ImageLoader; any other path loads through LocalAlbumSetting, first as a display
 * bitmap and then as the original image. A single tap on any page slides the top bar out or back
 * in, and each page change updates the "n/total" counter.
 */
package com.quanodex.platform.work.frg;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prileria.android.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.mivarel.localalbumlibrary.core.LocalAlbumSetting;
import com.mivarel.localalbumlibrary.core.LocalFile;
import com.mivarel.localalbumlibrary.widgets.MatrixImageView;
import com.quanodex.platform.work.R;

import java.util.ArrayList;

public class PicPreViewFragment extends Fragment {

    /**
     * Intent extra holding the zero-based page to open first.
     */
    public static final String KEY_POS = "key_pos";
    /**
     * Intent extra holding the serializable ArrayList of LocalFile items to preview.
     */
    public static final String KEY_PICS = "key_pics";

    ViewPager vp;

    View bottombar_container;
    View topbar_container;

    ImageView backward;
    TextView currentIndex;
    TextView sendButton;
    CheckBox checkBox;
    TextView tv_size;

    private ArrayList<LocalFile> previewItems;
    /**
     * Whether the top bar is currently on screen; it starts true because the layout shows the bar
     * initially.
     */
    private boolean visible = true;

    /**
     * Turns the zero-based pager position into a one-based counter, e.g. position 2 of 5 items
     * shows "3/5".
     */
    private void setCurrentInfo(int pos) {
        currentIndex.setText(pos + 1 + "/" + previewItems.size());
    }

    /**
     * Hides the top bar by sliding it up by its own height, and shows it by sliding it back to 0,
     * over 300 ms. Only the top bar moves because the bottom bar is hidden in onCreateView.
     */
    private void toggleControllerBar() {
        if (!visible) {
            visible = true;
            topbar_container.animate().translationY(0).setDuration(300).start();
        } else {
            visible = false;
            topbar_container.animate().translationY(-topbar_container.getHeight()).setDuration(300).start();
        }
    }

    /**
     * One listener shared by every page's image view, so a tap on any page toggles the bar.
     */
    private final MatrixImageView.OnSingleTapListener singleTapListener = new MatrixImageView.OnSingleTapListener() {

        @Override
        public void onSingleTap() {

            toggleControllerBar();
        }
    };

    /**
     * Keeps the counter in step with the page the user swipes to.
     */
    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {

            setCurrentInfo(position);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list comes from the activity's intent, not from fragment arguments; without KEY_PICS
        // previewItems stays null and the adapter reports zero pages.
        if (getActivity().getIntent().hasExtra(KEY_PICS)) {
            previewItems = (ArrayList<LocalFile>) getActivity().getIntent().getSerializableExtra(KEY_PICS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.local_preview_layout, container, false);

        backward = (ImageView) view.findViewById(R.id.backward);
        currentIndex = (TextView) view.findViewById(R.id.currentIndex);
        sendButton = (TextView) view.findViewById(R.id.sendButton);
        vp = (ViewPager) view.findViewById(R.id.vp);
        checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        tv_size = (TextView) view.findViewById(R.id.tv_size);
        topbar_container = view.findViewById(R.id.topbar_container);
        bottombar_container = view.findViewById(R.id.bottombar_container);

        // Hides the size label, send button, checkbox and bottom bar, so this screen only previews
        // and offers the back button.
        tv_size.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);
        checkBox.setVisibility(View.GONE);
        bottombar_container.setVisibility(View.GONE);

        backward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                getActivity().finish();
            }
        });

        vp.setOnPageChangeListener(onPageChangeListener);
        vp.setAdapter(new MyPagerAdapter());
        // The counter is set directly as well as through setCurrentItem, so it is correct even
        // when no page-change callback fires, such as when opening at position 0.
        if (getActivity().getIntent().hasExtra(KEY_POS)) {
            setCurrentInfo(getActivity().getIntent().getIntExtra(KEY_POS, 0));
            vp.setCurrentItem(getActivity().getIntent().getIntExtra(KEY_POS, 0));
        }

        return view;
    }

    public class MyPagerAdapter extends PagerAdapter {

        /**
         * Built lazily on the first remote image and then reused for every later remote page.
         */
        private DisplayImageOptions options;

        @Override
        public int getCount() {

            return previewItems == null ? 0 : previewItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {

            // Reports every page as gone on a data change, so the pager rebuilds all pages instead
            // of reusing them.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // The image view itself is the page key that isViewFromObject compares by identity and
            // destroyItem removes.
            final MatrixImageView imageView = new MatrixImageView(getContext());
            imageView.setOnSingleTapListener(singleTapListener);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView);

            // A path counts as remote when it is non-empty and begins with "http", which also
            // matches "https".
            if (!StringUtils.isEmpty(previewItems.get(position).getPath()) && previewItems.get(position).getPath().startsWith("http")) {
                if (options == null) {
                    // Remote images show a loading drawable, fall back to a failure drawable, and
                    // are cached on disk but not in memory.
                    options = new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.drawable.img_load)
                            .showImageOnFail(R.drawable.img_fail2load)
                            .cacheOnDisk(true)
                            .cacheInMemory(false)
                            .build();
                }
                ImageLoader.getInstance().displayImage(previewItems.get(position).getPath(), new ImageViewAware(imageView), options);
            } else {
                // Local images load in two steps: once the first bitmap arrives it is set on the
                // view, then displayOriginalImage loads the full-size version into the same view
                // without a listener.
                LocalAlbumSetting.displayImage(previewItems.get(position), new ImageViewAware(imageView),
                        new SimpleImageLoadingListener() {

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

                                imageView.setImageBitmap(bitmap);

                                LocalAlbumSetting.displayOriginalImage(previewItems.get(position),
                                        new ImageViewAware(imageView), null);
                            }
                        });
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Removes the view that instantiateItem added and returned for this page.
            container.removeView((View) object);
        }
    }
}
