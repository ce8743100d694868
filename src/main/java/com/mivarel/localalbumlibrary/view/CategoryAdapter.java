/*
 * Lists the album categories of a LocalAlbumModel as rows, each with a title, an item count, a
 * cover, and a check mark on the selected row. Titles are copied once from the category map's key
 * set in the constructor, and row positions index into that copy. Tapping a row records its title
 * as the selection, rebinds every row so only that one is checked, and reports the title to the
 * click listener. Each cover is the first PICTURE entry of its category, and a play icon appears
 * when the loaded image's URI has a video MIME type.
 */
package com.mivarel.localalbumlibrary.view;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.mivarel.localalbumlibrary.R;
import com.mivarel.localalbumlibrary.core.LocalAlbumModel;
import com.mivarel.localalbumlibrary.core.LocalAlbumSetting;
import com.mivarel.localalbumlibrary.core.LocalFile;
import com.mivarel.localalbumlibrary.core.OnRecyclerItemCLickLIstener;
import com.mivarel.localalbumlibrary.core.PhotoTypeEnum;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {
    private final LocalAlbumModel model;
    /**
     * This is the scan cursor for getProperPicForCategory. It is reset to 0 before that method
     * returns, so each lookup starts at the first entry.
     */
    private int photoIndex;
    private OnRecyclerItemCLickLIstener onRecyclerItemCLickLIstener;
    /**
     * Holds the selected title. It starts as the ALL category, so that row is checked at first.
     */
    private String currentFolderName = LocalAlbumModel.ALL;
    private final String[] titles;
    public CategoryAdapter(LocalAlbumModel model) {
        this.model = model;
        titles = new String[model.getCategory().size()];
        model.getCategory().keySet().toArray(titles);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.local_album_category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // The box is enabled while its state is set, then disabled below, so it shows the
        // selection but the user cannot toggle it.
        myViewHolder.checkBox.setEnabled(true);
        boolean flag = currentFolderName != null && currentFolderName.equals(titles[position]);
        if(flag){
            myViewHolder.checkBox.setVisibility(View.VISIBLE);
            myViewHolder.checkBox.setChecked(true);
        }else{
            myViewHolder.checkBox.setVisibility(View.GONE);
            myViewHolder.checkBox.setChecked(false);
        }
        myViewHolder.checkBox.setEnabled(false);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps change neither the selection nor the check marks.
                if(onRecyclerItemCLickLIstener != null) {
                    currentFolderName = titles[position];
                    // Rebinds every row so the previous selection loses its check mark.
                    notifyDataSetChanged();
                    onRecyclerItemCLickLIstener.onItemClick(holder.itemView, position, titles[position]);
                }
            }
        });

        // title and count
        myViewHolder.categoryTitle.setText(titles[position]);

        if(titles[position].equals(LocalAlbumModel.ALL)) {
            // For the ALL category the shown count is one less than its list size, so 11 entries
            // display as 10.
            myViewHolder.categoryCount.setText(model.getCategory().get(titles[position]).size() - 1 + "张");
        } else {
            myViewHolder.categoryCount.setText(model.getCategory().get(titles[position]).size() + "张");
        }

        // find the category album pic
        LocalFile properPic = getProperPicForCategory(position);
        // With no picture found, the cover is cleared and the play icon hidden before the load
        // call.
        if (properPic == null) {
            myViewHolder.categoryPic.setImageDrawable(null);
            myViewHolder.iv_player.setVisibility(View.GONE);
        }
        LocalAlbumSetting.displayImage(properPic,
                new ImageViewAware(myViewHolder.categoryPic), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The text after the last dot is taken as the extension, and a URI with no
                        // dot yields the whole URI.
                        String extension = imageUri.substring(imageUri.lastIndexOf(".") + 1);
                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                        if (mimeType != null && mimeType.startsWith("video/")) {
                            ((MyViewHolder)holder).iv_player.setVisibility(View.VISIBLE);
                        } else {
                            ((MyViewHolder)holder).iv_player.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        // Reads the live map size, while titles is the copy taken at construction.
        return model == null? 0 : model.getCategory().size();
    }

    public void setOnRecyclerItemCLickLIstener(OnRecyclerItemCLickLIstener onRecyclerItemCLickLIstener) {
        this.onRecyclerItemCLickLIstener = onRecyclerItemCLickLIstener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView categoryCount;
        TextView categoryTitle;
        ImageView categoryPic;
        ImageView iv_player;
        CheckBox checkBox;

        public MyViewHolder(View itemView) {
            super(itemView);

            categoryCount = (TextView) itemView.findViewById(R.id.category_count);
            categoryTitle = (TextView) itemView.findViewById(R.id.category_name);
            categoryPic = (ImageView) itemView.findViewById(R.id.category_pic);
            iv_player = (ImageView) itemView.findViewById(R.id.iv_player);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
        }
    }

    private LocalFile getProperPicForCategory(int index) {
        // Once the cursor passes the end of the list, no picture exists, so the cursor resets and
        // null is returned.
        if(photoIndex >= model.getCategory().get(titles[index]).size()) {
            photoIndex = 0;
            return null;
        }

        // Each non-picture entry recurses one step further. For types VIDEO, VIDEO, PICTURE the
        // cursor moves 0, 1, 2 and entry 2 is returned.
        if(PhotoTypeEnum.PICTURE !=
                model.getCategory().get(titles[index]).get(photoIndex).getPhotoType()) {
            photoIndex++;
            return getProperPicForCategory(index);
        } else {
            int getIdx = photoIndex;
            photoIndex = 0;
            return model.getCategory().get(titles[index]).get(getIdx);
        }
    }
}
