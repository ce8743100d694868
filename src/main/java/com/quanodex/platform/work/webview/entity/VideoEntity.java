package com.quanodex.platform.work.webview.entity;

/**
 * 选择或录制的视频, 回传给H5: 时长(秒), 大小(字节), 首帧缩略图(base64)
 */
public class VideoEntity {

    private String path;
    private String duration;
    private String itemId;
    private String size;
    private String thumbBase64;

    public VideoEntity() {
    }

    public VideoEntity(String path, String duration, String itemId, String size, String thumbBase64) {
        this.path = path;
        this.duration = duration;
        this.itemId = itemId;
        this.size = size;
        this.thumbBase64 = thumbBase64;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getThumbBase64() {
        return thumbBase64;
    }

    public void setThumbBase64(String thumbBase64) {
        this.thumbBase64 = thumbBase64;
    }
}
