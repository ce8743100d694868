package com.quanodex.platform.work.utils;

import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * 相册(EasyPhotos)加载图片用的引擎
 */
public class GlideEngine implements ImageEngine {

    private static final GlideEngine instance = new GlideEngine();

    private GlideEngine() {
    }

    public static GlideEngine getInstance() {
        return instance;
    }
}
