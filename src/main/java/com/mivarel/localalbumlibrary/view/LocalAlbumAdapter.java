/*
 * Binds a LocalAlbumModel's files to square grid cells. Each picture cell has an image, a checkbox
 * and a video badge; the take-photo cell has none of these. Clicks on either kind of cell go to
 * the OnRecyclerItemCLickLIstener with the adapter position, while checkbox changes are written
 * straight into the model's checked items and reported through OnUpdateCountListener. A cell's
 * check state is restored only after its image has loaded, and setChecked removes and re-adds the
 * shared checkbox listener so that restoring state never changes the model. setModel has to run
 * before setDatas, since setDatas reads its folder list from the model.
 */
package com.mivarel.localalbumlibrary.view;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.mivarel.localalbumlibrary.R;
import com.mivarel.localalbumlibrary.core.LocalAlbumModel;
import com.mivarel.localalbumlibrary.core.LocalAlbumSetting;
import com.mivarel.localalbumlibrary.core.LocalFile;
import com.mivarel.localalbumlibrary.core.OnRecyclerItemCLickLIstener;
import com.mivarel.localalbumlibrary.core.PhotoTypeEnum;
import com.mivarel.localalbumlibrary.widgets.FilterImageView;

import java.util.List;

public class LocalAlbumAdapter extends RecyclerView.Adapter {

    /**
     * List currently shown; it is the model's full path list after setModel and one folder's list
     * after setDatas.
     */
    private List<LocalFile> datas;

    private LocalAlbumModel model;

    private OnRecyclerItemCLickLIstener onRecyclerItemCLickLIstener;

    private OnUpdateCountListener onUpdateCountListener;

    /**
     * Cell height in pixels. It stays 0 until the first view holder is created, then holds a third
     * of the screen width, e.g. 360 on a screen 1080 wide.
     */
    private int height;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(height==0){
            height = parent.getResources().getDisplayMetrics().widthPixels / 3;
        }

        // View type 0 is a picture cell and 1 the take-photo cell, as chosen by getItemViewType.
        if(viewType==0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.local_album_item, parent, false);

            view.getLayoutParams().height = height;

            return new MyViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.local_album_item2, parent, false);
            view.getLayoutParams().height = height;
            return new MyTakePhotoViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The take-photo cell has no image or checkbox; it only forwards its click.
        if(holder instanceof MyTakePhotoViewHolder){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerItemCLickLIstener != null) {
                        onRecyclerItemCLickLIstener.onItemClick(holder.itemView, position);
                    }
                }
            });
            return;
        }

        final MyViewHolder myViewHodler = (MyViewHolder)holder;

        myViewHodler.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerItemCLickLIstener != null) {
                    onRecyclerItemCLickLIstener.onItemClick(holder.itemView, position);
                }
            }
        });

        // Reset on every bind because holders are recycled; the badge returns only if the loaded
        // file turns out to be a video.
        myViewHodler.iv_player.setVisibility(View.GONE);

        // The tag lets the shared onCheckedChangeListener find which file in datas this checkbox
        // belongs to.
        myViewHodler.checkBox.setTag(position);

        setChecked(false, myViewHodler);

        // The checkbox shows unchecked and stays disabled until the image has loaded, and
        // setChecked then enables it.
        myViewHodler.checkBox.setEnabled(false);

        // Captured so the load callback checks the list this cell was bound from, even if setDatas
        // swaps lists before the load ends.
        final List<LocalFile> files = this.datas;

        LocalAlbumSetting.displayImage(files.get(position), new ImageViewAware(myViewHodler.imageView), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                setChecked(model.getCheckedItems().contains(files.get(position)), (MyViewHolder) holder);
                MimeTypeMap mimetypeMap = MimeTypeMap.getSingleton();
                // The MIME type comes from the extension of the loaded URI, e.g. a URI ending in
                // ".mp4" gives "mp4" and "video/mp4", which shows the play badge.
                String mimeType = mimetypeMap.getMimeTypeFromExtension(s.substring(s.lastIndexOf(".")+1));
                if(mimeType!=null && mimeType.startsWith("video/")){
                    myViewHodler.iv_player.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * One listener shared by every checkbox, with the position read from the tag. Checking adds
     * the file only while LocalAlbumSetting.checkMaxNum allows it; otherwise the box is unchecked
     * again, which runs this listener once more with isChecked false, and a limit toast is shown.
     */
    private final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked) {
                if (LocalAlbumSetting.checkMaxNum()) {
                    model.addCheckedItem(datas.get((int)buttonView.getTag()));
                } else {
                    buttonView.setChecked(false);
                    Toast.makeText(buttonView.getContext(),"选择的图片不能大于"+LocalAlbumSetting.MAXCHECKITEMNUM+"张!",Toast.LENGTH_SHORT).show();
                }
            }else{
                model.removeCheckedItem(datas.get((int)buttonView.getTag()));
            }
            if (onUpdateCountListener != null) {
                onUpdateCountListener.onUpdateCount();
            }
            // Rebinding the cell redraws its filter to match the new checked state.
            notifyItemChanged((int)buttonView.getTag());
        }
    };

    /**
     * The listener is removed while the state is set, so restoring a check from the model does not
     * add or remove items; it is then attached again.
     */
    private void setChecked(boolean isChecked, MyViewHolder holder) {
        holder.checkBox.setEnabled(true);
        holder.checkBox.setOnCheckedChangeListener(null);
        if (isChecked) {
            holder.checkBox.setChecked(true);
            holder.imageView.setFilter(true);
        } else {
            holder.checkBox.setChecked(false);
            holder.imageView.setFilter(false);
        }
        holder.checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    @Override
    public int getItemCount() {
        // Empty until setModel provides a list.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Files of any type other than PICTURE or TAKEPHOTO are drawn as picture cells.
        if(PhotoTypeEnum.PICTURE == datas.get(position).getPhotoType()){
            return 0;
        }
        if(PhotoTypeEnum.TAKEPHOTO == datas.get(position).getPhotoType()){
            return 1;
        }
        return 0;
    }

    /**
     * Must be called before setDatas and before any checkbox is used, since both read the model.
     */
    public void setModel(LocalAlbumModel model) {
        this.model = model;
        this.datas = this.model.getPaths();
        this.notifyDataSetChanged();
    }

    /**
     * Shows the list that the model's category map holds under this folder name.
     */
    public void setDatas(String folderName) {
        this.datas = (List) model.getCategory().get(folderName);
        notifyDataSetChanged();
    }

    public void setOnRecyclerItemCLickLIstener(OnRecyclerItemCLickLIstener onRecyclerItemCLickLIstener) {
        this.onRecyclerItemCLickLIstener = onRecyclerItemCLickLIstener;
    }

    public void setOnUpdateCountListener(OnUpdateCountListener onUpdateCountListener) {
        this.onUpdateCountListener = onUpdateCountListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        FilterImageView imageView;

        CheckBox checkBox;

        ImageView iv_player;

        public MyViewHolder(View view) {
            super(view);
            imageView = (FilterImageView) view.findViewById(R.id.filter_image_view);
            checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            iv_player = (ImageView) view.findViewById(R.id.iv_player);
        }
    }

    public class MyTakePhotoViewHolder extends RecyclerView.ViewHolder{

        public MyTakePhotoViewHolder(View itemView) {
            super(itemView);

        }
    }

    public interface OnUpdateCountListener {
        void onUpdateCount();
    }

}
