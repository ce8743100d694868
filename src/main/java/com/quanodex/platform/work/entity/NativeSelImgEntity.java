package com.quanodex.platform.work.entity;

/**
 * H5 选择图片的参数: capture 为 camera 时只能拍照, imageCount 为页面已有的图片张数
 */
public class NativeSelImgEntity {

    private String capture;
    private int imageCount;

    public String getCapture() {
        return capture;
    }

    public void setCapture(String capture) {
        this.capture = capture;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }
}
