package com.mivarel.localalbumlibrary.core;

import java.io.Serializable;

/**
 * 媒体库中图片的缩略图
 */
public class ThumbnailFile implements Serializable {
    private final String thumnailUri;
    private final String thumnailPath;

    public ThumbnailFile(String thumnailUri, String thumnailPath) {
        this.thumnailUri = thumnailUri;
        this.thumnailPath = thumnailPath;
    }

    public String getThumnailPath() {
        return thumnailPath;
    }
}
