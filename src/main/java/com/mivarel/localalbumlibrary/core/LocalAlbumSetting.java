/*
 * Static settings shared by the album screens: the selection limit, the camera folder, thumbnail
 * sizes and Universal Image Loader options, plus helpers that load a LocalFile into a view.
 * displayImage prefers the stored thumbnail and otherwise decodes the full file at thumbnail size,
 * while displayOriginalImage always loads the full file.
 */
package com.mivarel.localalbumlibrary.core;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mivarel.localalbumlibrary.R;

public class LocalAlbumSetting {

	/**
	 * 最大可选择数量
	 */
	public static int MAXCHECKITEMNUM= 6;

    /**
     * 拍照保存的路径
     */
    public static final String CAMERASAVEPATH = "/DCIM/Camera/LocalAlbum";

    /**
     * 是否还未达到最大可选择数量
     */
    public static boolean checkMaxNum(){
        // Returns false when no model is held. With MAXCHECKITEMNUM at 6, it returns true for 0 to
        // 5 checked items and false from 6 onward.
        return LocalAlbumContextHolder.getIns().getModel() != null && LocalAlbumContextHolder.getIns().getModel().getCheckedItems().size() < LocalAlbumSetting.MAXCHECKITEMNUM;
    }

    /**
     * Target decode size in pixels, used only for files that have no stored thumbnail.
     */
    public static int thumbnailWidth = 120;
    public static int thumbnailHeight = 120;

    public static QueueProcessingType QUEUETYPE = QueueProcessingType.FIFO;
    public static int THRADPOOLSIZE = 1;
    /**
     * 图片加载属性
     */
    public static DisplayImageOptions localAlbumOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.local_album_defautbg)
            .considerExifParams(true)
            .displayer(new FadeInBitmapDisplayer(300))
            .cacheInMemory(true)
            .build();
    /**
     * Full-image options with no loading placeholder and no fade-in; like the thumbnail options,
     * they cache in memory and honor EXIF rotation.
     */
    public static DisplayImageOptions originalAlbumOptions = new DisplayImageOptions.Builder()
            .considerExifParams(true)
            .cacheInMemory(true)
            .build();

    /**
     * 有缩略图时加载缩略图,否则按缩略图尺寸加载原图
     */
    public static void displayImage(LocalFile file, ImageViewAware aware, ImageLoadingListener listener) {
        // A null file leaves the view untouched, and the listener is never called.
        if (file == null) {
            return;
        }
        // A null or empty thumbnail path falls through to decoding the original file at
        // thumbnailWidth by thumbnailHeight.
        if (file.getThumbnailFile() != null && file.getThumbnailFile().getThumnailPath() != null
                && !file.getThumbnailFile().getThumnailPath().isEmpty()) {
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(file.getThumbnailFile().getThumnailPath()),
                    aware, localAlbumOptions, null, listener, null);
        } else {
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(file.getPath()),
                    aware, localAlbumOptions, new ImageSize(thumbnailWidth, thumbnailHeight), listener, null);
        }
    }

    /**
     * Passes no target size and dereferences file directly, so file must not be null.
     */
    public static void displayOriginalImage(LocalFile file, ImageViewAware aware, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(file.getPath()),
                aware, originalAlbumOptions, null, listener, null);
    }
	
}
