package com.quanodex.platform.work.utils;

import java.io.File;

/**
 * 文件(或目录)大小; sizeType: 1 B, 2 KB, 3 MB, 4 GB
 */
public class FileSizeUtil {

    private static final int SIZETYPE_B = 1;
    private static final int SIZETYPE_KB = 2;
    private static final int SIZETYPE_MB = 3;
    private static final int SIZETYPE_GB = 4;

    public static double getFileOrFilesSize(String filePath, int sizeType) {
        return formatFileSize(getSize(new File(filePath)), sizeType);
    }

    /**
     * 文件大小不超过 maxSize(单位 sizeType) 时为 true
     */
    public static boolean compareFileSize(String filePath, double maxSize, int sizeType) {
        return getFileOrFilesSize(filePath, sizeType) <= maxSize;
    }

    private static long getSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    private static double formatFileSize(long size, int sizeType) {
        switch (sizeType) {
            case SIZETYPE_KB:
                return size / 1024.0;
            case SIZETYPE_MB:
                return size / 1048576.0;
            case SIZETYPE_GB:
                return size / 1073741824.0;
            default:
                return size;
        }
    }
}
