package com.mivarel.localalbumlibrary.core;

/**
 * 相册格子的类型: 图片, 或第一格的"拍照"
 */
public enum PhotoTypeEnum {
    PICTURE, TAKEPHOTO
}
