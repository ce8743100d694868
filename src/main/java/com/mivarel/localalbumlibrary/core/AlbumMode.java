package com.mivarel.localalbumlibrary.core;

/**
 * 相册显示的内容: 图片和视频、只有图片、只有视频
 */
public enum AlbumMode {
    MODEALL, MODEIMAGE, MODEVIDEO
}
