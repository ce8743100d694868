/*
 * Shows images in a RecyclerView from strings that are either web URLs or local file paths, loaded
 * through Universal Image Loader. Each row has an image and a delete button. Clicks on either go
 * to the matching listener, which reads the clicked view's tag to learn which item is meant.
 * dataList is the only source of rows, and each method that changes it calls notifyDataSetChanged.
 */
package com.quanodex.platform.work.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.utils.CollectionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.utils.UserFaceHelper;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    public List<String> dataList = new ArrayList<>();
    public Context mContext;
    private DisplayImageOptions mOptions;
    private ImageSize mImageSize;
    private boolean  deleteButtonIsVisible=true;
    public ImageAdapter(Context context) {
        mContext = context.getApplicationContext();
    }

    public ImageAdapter(Context context, List<String> data) {
        mContext = context.getApplicationContext();
        this.dataList = data;
    }

    /**
     * When the current list is null or empty, the given list itself becomes dataList, so later
     * appends and clearData act on the caller's list. Otherwise its items are appended to the
     * existing ones.
     */
    public void setData(List<String> data) {
        if (CollectionUtils.isEmpty(dataList)) {
            dataList = data;
        } else {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setData(String url) {
        if (CollectionUtils.isEmpty(dataList)) {
            dataList = new ArrayList<>();
        }
        dataList.add(url);
        notifyDataSetChanged();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_image_view, parent, false);

        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {

        // Display options and target size are built on the first bind and reused afterwards. EXIF
        // orientation is honored, images fade in over 300 ms, and they are decoded for a square of
        // UserFaceHelper.HEAD_SIZE.
        if (mOptions == null) {
            mOptions = new DisplayImageOptions.Builder()
                    .considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();
        }
        if (mImageSize == null)
         mImageSize = new ImageSize(UserFaceHelper.HEAD_SIZE, UserFaceHelper.HEAD_SIZE);

        ImageView mIvDelete = holder.mIvDelete;
        ImageView mIvImage = holder.mIvImage;

        // The holder's layout position picks the item, the delete tag and the image tag alike.
        String item = dataList.get(holder.getLayoutPosition());

        if (!TextUtils.isEmpty(item)) {

            String url = item;

            if (!url.contains("http")) {
                url = ImageDownloader.Scheme.FILE.wrap(item);
            }
            ImageLoader.getInstance().displayImage(url, new ImageViewAware(mIvImage), mOptions, mImageSize, null, null);
        } else {
            // Cancelling the pending load and clearing the drawable keeps a recycled view from
            // showing, or later receiving, the image of its previous item.
            ImageLoader.getInstance().cancelDisplayTask(mIvImage);
            mIvImage.setImageDrawable(null);
        }

        // Listeners receive only the clicked view, so the delete button carries the position and
        // the image carries its path string.
        mIvDelete.setTag(holder.getLayoutPosition());
        mIvImage.setTag(dataList.get(holder.getLayoutPosition()));

        // Listeners are attached once per view and read the adapter's listener field at click
        // time, so a listener set after binding still receives clicks.
        if (!mIvDelete.hasOnClickListeners()) {
            mIvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemChildClickListener != null) {
                        mOnItemChildClickListener.onClickItemChild(v);
                    }
                }
            });

        }
        // The button is only ever hidden here; nothing in this adapter makes it visible again.
        if(!deleteButtonIsVisible){
            mIvDelete.setVisibility(View.GONE);
        }

        if (!mIvImage.hasOnClickListeners()) {
            mIvImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClickItem(v);
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public List<String> getDataList(){
        return dataList;
    }
    public void setDeleteButtonVisible(boolean deleteButtonIsVisible){
        this.deleteButtonIsVisible = deleteButtonIsVisible;
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_delete)
        ImageView mIvDelete;
        @Bind(R.id.iv_image)
        ImageView mIvImage;

        public ImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        mOnItemChildClickListener = onItemChildClickListener;
    }

    public interface OnItemClickListener {

        void onClickItem(View v);
    }

    public interface OnItemChildClickListener {

        void onClickItemChild(View v);
    }
}
