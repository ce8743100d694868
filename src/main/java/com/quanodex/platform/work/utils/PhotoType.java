package com.quanodex.platform.work.utils;

/**
 * 图片来源: 拍照或相册
 */
public enum PhotoType {
    CAMERA, GALLARY
}
