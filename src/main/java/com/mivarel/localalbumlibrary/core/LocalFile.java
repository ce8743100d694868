package com.mivarel.localalbumlibrary.core;

import java.io.Serializable;

/**
 * 相册中的一个文件. 按路径判断相等, 因为经Intent序列化后的副本要能在已选列表中找到.
 */
public class LocalFile implements Serializable {
    private final PhotoTypeEnum photoType;
    private String path;
    private String originalUri;
    private ThumbnailFile thumbnailFile;
    private int size;
    private int orientation;

    public LocalFile() {
        this(PhotoTypeEnum.PICTURE);
    }

    public LocalFile(PhotoTypeEnum photoType) {
        this.photoType = photoType;
    }

    public PhotoTypeEnum getPhotoType() {
        return photoType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setOriginalUri(String originalUri) {
        this.originalUri = originalUri;
    }

    public ThumbnailFile getThumbnailFile() {
        return thumbnailFile;
    }

    public void setThumbnailFile(ThumbnailFile thumbnailFile) {
        this.thumbnailFile = thumbnailFile;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LocalFile)) {
            return false;
        }
        LocalFile other = (LocalFile) o;
        return photoType == other.photoType && (path == null ? other.path == null : path.equals(other.path));
    }

    @Override
    public int hashCode() {
        return path == null ? photoType.hashCode() : path.hashCode();
    }
}
