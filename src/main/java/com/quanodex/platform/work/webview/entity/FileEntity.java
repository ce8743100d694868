package com.quanodex.platform.work.webview.entity;

/**
 * 选择的文件, 回传给H5
 */
public class FileEntity {

    private String path;
    private String itemId;
    private String size;
    private String name;

    public FileEntity() {
    }

    public FileEntity(String path, String itemId, String size, String name) {
        this.path = path;
        this.itemId = itemId;
        this.size = size;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
