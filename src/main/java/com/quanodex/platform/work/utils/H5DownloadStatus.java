package com.quanodex.platform.work.utils;

/**
 * H5 离线包的状态: 是否需要下载、是否解压成功、本地服务是否可加载
 */
public class H5DownloadStatus {

    public static boolean needDownload;
    public static boolean isUnzipSuccess;
    public static boolean isLoadFinish;

    public static void reset() {
        needDownload = false;
        isUnzipSuccess = false;
        isLoadFinish = false;
    }
}
