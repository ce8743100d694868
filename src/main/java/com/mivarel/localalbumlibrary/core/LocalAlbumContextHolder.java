package com.mivarel.localalbumlibrary.core;

/**
 * 相册界面与预览界面共用的{@link LocalAlbumModel}
 */
public class LocalAlbumContextHolder {
    private static final LocalAlbumContextHolder INSTANCE = new LocalAlbumContextHolder();
    private LocalAlbumModel model;

    private LocalAlbumContextHolder() {
    }

    public static LocalAlbumContextHolder getIns() {
        return INSTANCE;
    }

    public LocalAlbumModel getModel() {
        return model;
    }

    public void setModel(LocalAlbumModel model) {
        this.model = model;
    }
}
