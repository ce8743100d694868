package com.quanodex.platform.work.webview.entity;

/**
 * 压缩后的图片(base64), 回传给H5; index/subIndex 为在本次选择中的位置, count 为本次选择的张数
 */
public class PicEntity {

    private String base64;
    private String path;
    private int index;
    private int subIndex;
    private int count;

    public PicEntity() {
    }

    public PicEntity(String base64, String path, int index, int subIndex, int count) {
        this.base64 = base64;
        this.path = path;
        this.index = index;
        this.subIndex = subIndex;
        this.count = count;
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSubIndex() {
        return subIndex;
    }

    public void setSubIndex(int subIndex) {
        this.subIndex = subIndex;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
