/*
 * Shows a grid of evaluation pictures, each with an optional delete button, backed by a list of
 * LocalFile entries that the adapter owns. Paths starting with "http" load through the shared
 * ImageLoader using one lazily built set of display options, and all other paths go to
 * LocalAlbumSetting. Picture taps reach the listener with the holder's current adapter position,
 * and a delete removes the entry at the position the GridLayoutManager reports for the tapped row.
 * setAlbumData replaces the list and addAlbumData appends to it, each ending in one full refresh.
 */
package com.quanodex.platform.work.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.mivarel.localalbumlibrary.core.LocalAlbumSetting;
import com.mivarel.localalbumlibrary.core.LocalFile;
import com.mivarel.localalbumlibrary.core.OnRecyclerItemCLickLIstener;
import com.quanodex.platform.work.R;

import java.util.ArrayList;

public class EvaluateInputGallaryAdapter extends RecyclerView.Adapter<EvaluateInputGallaryAdapter.MyViewHolder> {
	private final ArrayList<LocalFile> albumData = new ArrayList<>();
	/**
	 * The layout manager of this grid; delete handling asks it for a row's position.
	 */
	private final GridLayoutManager manager;

	public EvaluateInputGallaryAdapter(GridLayoutManager manager) {
		this.manager = manager;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.pic)
		ImageView pic;
		@Bind(R.id.delet_buton)
		ImageView deletButton;

		public MyViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.evaluate_input_gallary_item, parent, false));
	}

	/**
	 * Built on the first remote image and reused for all later ones: loading and failure
	 * placeholders, disk caching on, memory caching off.
	 */
	DisplayImageOptions options;//显示选项

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {
		// Empty paths and anything not starting with http take the local album branch.
		if (!StringUtils.isEmpty(albumData.get(position).getPath()) && albumData.get(position).getPath().startsWith("http")) {//远程URL
			if (options == null) {
				options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_load).showImageOnFail(R.drawable.img_fail2load).cacheOnDisk(true).cacheInMemory(false).build();
			}
			ImageLoader.getInstance().displayImage(albumData.get(position).getPath(), new ImageViewAware(holder.pic), options);
		} else {
			LocalAlbumSetting.displayImage(albumData.get(position), new ImageViewAware(holder.pic), null);
		}
		holder.pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//点击回调
				// the bound position goes stale once an earlier item is deleted
				int clickPosition = holder.getAdapterPosition();
				if (onRecyclerItemCLickLIstener != null && clickPosition != RecyclerView.NO_POSITION) {
					onRecyclerItemCLickLIstener.onItemClick(v, clickPosition);
				}
			}
		});
		if (enableDelete) {
			holder.deletButton.setVisibility(View.VISIBLE);
			holder.deletButton.setOnClickListener(new View.OnClickListener() {//点击删除
				@Override
				public void onClick(View v) {
					// The button's parent must be the row view the layout manager holds, since its
					// position there picks the entry to remove; one item is then removed and
					// animated out.
					int deletelocation = manager.getPosition((View) v.getParent());
					albumData.remove(deletelocation);//删除数据
					notifyItemRangeRemoved(deletelocation, 1);
				}
			});
		} else {
			holder.deletButton.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		return albumData.size();
	}

	/**
	 * Clears, then reuses addAlbumData, so a replace ends in a single notifyDataSetChanged.
	 */
	public void setAlbumData(ArrayList<LocalFile> albumData) {
		this.albumData.clear();
		addAlbumData(albumData);
	}

	public void addAlbumData(ArrayList<LocalFile> albumData) {
		this.albumData.addAll(albumData);
		notifyDataSetChanged();
	}

	/**
	 * Read at bind time, so a change applies to rows bound after it; by default the delete button
	 * is shown.
	 */
	private boolean enableDelete = true;

	OnRecyclerItemCLickLIstener onRecyclerItemCLickLIstener;

	public void setOnRecyclerItemCLickLIstener(OnRecyclerItemCLickLIstener onRecyclerItemCLickLIstener) {
		this.onRecyclerItemCLickLIstener = onRecyclerItemCLickLIstener;
	}

	public void setEnableDelete(boolean enableDelete) {
		this.enableDelete = enableDelete;
	}

	/**
	 * Returns the live list, so deletions made in the grid show up in it.
	 */
	public ArrayList<LocalFile> getAlbumData() {
		return albumData;
	}
}
