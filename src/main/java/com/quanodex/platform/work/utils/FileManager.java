package com.quanodex.platform.work.utils;

import android.content.Context;

import java.io.File;

/**
 * 应用文件目录: 根目录在外部存储的应用目录下(不可用时在内部存储), 拍照目录在根目录下
 */
public class FileManager {

    private static FileManager instance;

    private FileManager() {
    }

    public static void onCreate() {
        instance = new FileManager();
    }

    public static FileManager get() {
        if (instance == null) {
            onCreate();
        }
        return instance;
    }

    public File getRootFile(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        if (!root.exists()) {
            root.mkdirs();
        }
        return root;
    }

    public File getCaptureFile(Context context) {
        File capture = new File(getRootFile(context), "capture");
        if (!capture.exists()) {
            capture.mkdirs();
        }
        return capture;
    }
}
