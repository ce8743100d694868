package com.quanodex.platform.work.webview.entity;

/**
 * 文件上传到OSS的结果, 回传给H5; url 为逗号分隔的文件地址
 */
public class UploadedFileEntity {

    private String itemId;
    private boolean success;
    private String url;

    public UploadedFileEntity() {
    }

    public UploadedFileEntity(String itemId, boolean success, String url) {
        this.itemId = itemId;
        this.success = success;
        this.url = url;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
