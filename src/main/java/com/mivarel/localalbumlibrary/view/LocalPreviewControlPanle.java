/*
 * Binds a ViewPager of image pages and top and bottom tool bars to a list of LocalFile items and
 * the shared LocalAlbumModel. setPreviewItems must run first: it copies the list, drops a leading
 * take-photo entry, stores the model, fills the labels and the checkbox, and then attaches the
 * adapter. Selecting a page refreshes the index and size labels and the checkbox. Toggling the
 * checkbox adds or removes the current page's item in the model, subject to
 * LocalAlbumSetting.checkMaxNum, and sets updateFlag, which the activity reads on back. A single
 * tap on an image slides the bars in or out.
 */
package com.mivarel.localalbumlibrary.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.mivarel.localalbumlibrary.R;
import com.mivarel.localalbumlibrary.core.LocalAlbumModel;
import com.mivarel.localalbumlibrary.core.LocalAlbumSetting;
import com.mivarel.localalbumlibrary.core.LocalFile;
import com.mivarel.localalbumlibrary.core.PhotoTypeEnum;
import com.mivarel.localalbumlibrary.utils.StorageUtils;
import com.mivarel.localalbumlibrary.widgets.MatrixImageView;

import java.util.ArrayList;
import java.util.List;

public class LocalPreviewControlPanle {

    /**
     * The panel keeps its own copy, so dropping the take-photo entry leaves the caller's list
     * unchanged.
     */
    private final List<LocalFile> previewItems = new ArrayList<LocalFile>();

    /**
     * The item acted on is the one on the pager's current page, not a position stored with the
     * checkbox.
     */
    private final CompoundButton.OnCheckedChangeListener onCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                if (LocalAlbumSetting.checkMaxNum()) {
                    model.addCheckedItem(previewItems.get(viewHolder.vp.getCurrentItem()));
                } else {
                    buttonView.setChecked(false);
                    Toast.makeText(context, "选择的图片不能大于" + LocalAlbumSetting.MAXCHECKITEMNUM + "张!", Toast.LENGTH_SHORT).show();
                }
            } else {
                model.removeCheckedItem(previewItems.get(viewHolder.vp.getCurrentItem()));
            }
            // The flag is set on every toggle, including one rejected by the maximum check.
            updateFlag = true;
            notifySelectedChange();
        }
    };

    private LocalAlbumModel model;

    private final ControlPanleViewHolder viewHolder;

    private final Context context;

    private MyPagerAdapter adapter;

    /**
     * Once set, the flag is never cleared for the life of the panel.
     */
    private boolean updateFlag;

    public LocalPreviewControlPanle(View root) {
        this.viewHolder = new ControlPanleViewHolder(root);
        this.context = root.getContext();
    }

    /**
     * This reads model, which only exists once setPreviewItems has run; that is also where this
     * listener is attached.
     */
    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            setCurrentInfo(position);
            setCheckBox(model.getCheckedItems().contains(previewItems.get(position)));
        }
    };

    private final MatrixImageView.OnSingleTapListener singleTapListener = new MatrixImageView.OnSingleTapListener() {

        @Override
        public void onSingleTap() {
            toggleControllerBar();
        }
    };


    /**
     * True while both bars are shown; the constructor leaves them visible.
     */
    private boolean visible = true;

    //顶部和底部工具栏的切换
    private void toggleControllerBar() {
        if (!visible) {
            visible = true;
            viewHolder.bottombar_container.animate().translationY(0).setDuration(300).start();
            viewHolder.topbar_container.animate().translationY(0).setDuration(300).start();
        } else {
            visible = false;
            // The bottom bar moves down and the top bar moves up by their own heights, sliding
            // both off the screen over 300 ms.
            viewHolder.bottombar_container.animate().translationY(viewHolder.bottombar_container.getHeight()).setDuration(300).start();
            viewHolder.topbar_container.animate().translationY(-viewHolder.topbar_container.getHeight()).setDuration(300).start();
        }
    }

    //设置数据
    public void setPreviewItems(LocalAlbumModel model, List<LocalFile> datas, int position) {
        // datas must be non-empty because its first element is read. The position then indexes the
        // trimmed list. For example, five items with a leading take-photo entry leave four, so the
        // valid positions are 0 to 3.
        this.previewItems.clear();
        this.previewItems.addAll(datas);
        //判断当前是否存在“拍照”
        if (PhotoTypeEnum.TAKEPHOTO.equals(datas.get(0).getPhotoType())) {
            this.previewItems.remove(0);
        }
        this.model = model;

        setCurrentInfo(position);
        notifySelectedChange();
        // setCheckBox mutes the listener, so showing the initial state does not count as a change.
        setCheckBox(model.getCheckedItems().contains(previewItems.get(position)));

        adapter = new MyPagerAdapter();
        viewHolder.vp.setOnPageChangeListener(onPageChangeListener);
        viewHolder.vp.setAdapter(adapter);
        viewHolder.vp.setCurrentItem(position);
    }

    public class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return previewItems == null ? 0 : previewItems.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page gets a new MatrixImageView, and its single tap toggles the tool bars.
            final MatrixImageView imageView = new MatrixImageView(context);
            imageView.setOnSingleTapListener(singleTapListener);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView);
            //先加载图片，完成后再加载原图
            LocalAlbumSetting.displayImage(previewItems.get(position), new ImageViewAware(imageView), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    imageView.setImageBitmap(loadedImage);
                    LocalAlbumSetting.displayOriginalImage(previewItems.get(position), new ImageViewAware(imageView), null);
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Returning POSITION_NONE makes ViewPager rebuild every page whenever the adapter reports
         * a data change.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * With no checked items, sending is disabled. Otherwise the label shows the count against the
     * maximum: three checked with a maximum of 9 reads "发送(3/9)".
     */
    private void notifySelectedChange() {
        if (model.getCheckedItems().size() == 0) {
            viewHolder.sendButton.setText("发送");
            viewHolder.sendButton.setEnabled(false);
        } else {
            viewHolder.sendButton.setText("发送(" + model.getCheckedItems().size() + "/" + LocalAlbumSetting.MAXCHECKITEMNUM + ")");
            viewHolder.sendButton.setEnabled(true);
        }
    }

    private void setCurrentInfo(int position) {
        // The position is zero-based but shown one-based, so position 2 of 10 items reads "3/10".
        viewHolder.currentIndex.setText((position + 1) + "/" + previewItems.size());
        viewHolder.tv_size.setText("原图(" + StorageUtils.getFitUnitSize(previewItems.get(position).getSize()) + ")");
    }

    /**
     * The listener is removed while the box is set from code, so a programmatic update neither
     * changes the model nor sets updateFlag.
     */
    private void setCheckBox(boolean isChecked) {
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        viewHolder.checkBox.setChecked(isChecked);
        viewHolder.checkBox.setOnCheckedChangeListener(onCheckChangeListener);
    }

    /**
     * Views are looked up by id under the root given to the panel's constructor.
     */
    public class ControlPanleViewHolder {
        View controlPanle;
        ImageView backward;
        TextView currentIndex;

        TextView sendButton;
        ViewPager vp;
        CheckBox checkBox;
        TextView tv_size;

        View topbar_container;
        View bottombar_container;

        public ControlPanleViewHolder(View contorlPanle) {
            this.controlPanle = contorlPanle;
            backward = (ImageView) controlPanle.findViewById(R.id.backward);
            currentIndex = (TextView) controlPanle.findViewById(R.id.currentIndex);

            sendButton = (TextView) controlPanle.findViewById(R.id.sendButton);
            vp = (ViewPager) controlPanle.findViewById(R.id.vp);
            checkBox = (CheckBox) controlPanle.findViewById(R.id.checkBox);
            tv_size = (TextView) controlPanle.findViewById(R.id.tv_size);

            topbar_container = controlPanle.findViewById(R.id.topbar_container);
            bottombar_container = controlPanle.findViewById(R.id.bottombar_container);
        }
    }

    /**
     * The activity reads this on back to decide whether to return UPDATE.
     */
    public boolean isUpdateFlag() {
        return updateFlag;
    }
}
