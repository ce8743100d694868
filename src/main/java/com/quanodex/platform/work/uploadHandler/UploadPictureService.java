/*
 * Started-only service that runs picture uploads from start intents. The "multi" type stops
 * whatever uploads are running and starts a new UploadPictureMultiHandler with the intent's path
 * list, while any other or missing type starts nothing. onDestroy releases every handler it holds.
 */
package com.quanodex.platform.work.uploadHandler;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.prileria.android.utils.CollectionUtils;

import java.util.List;

/**
 * 直接上传图片
 */
public class UploadPictureService extends Service {
    public static final String KEY_UPLOAD_TYPE = "key_upload_type";
    public static final String KEY_PICTURE_DATA = "key_picture_data";

    private UploadPictureMultiHandler multiHandler;

    private List<IUploadHandler> handlers;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so work arrives only through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String type = intent.getStringExtra(KEY_UPLOAD_TYPE);
            List<String> pictureList = intent.getStringArrayListExtra(KEY_PICTURE_DATA);
            IUploadHandler handler = null;
            if ("multi".equals(type)) {
                // Releasing before creating keeps at most one multi handler alive, so a new
                // request cancels the upload of the previous list.
                releaseSingle();
                releaseMulti();
                handler = multiHandler = new UploadPictureMultiHandler(pictureList);
            }
            if (handler != null) {
                handler.start();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        releaseSingle();
        releaseMulti();
        super.onDestroy();
    }

    /**
     * Releases each handler in the list, then drops the list; a null or empty list is skipped.
     */
    private void releaseSingle() {
        if (!CollectionUtils.isEmpty(handlers)) {
            for (IUploadHandler handler : handlers) {
                handler.release();
            }
        }
        handlers = null;
    }

    private void releaseMulti() {
        if (multiHandler != null) multiHandler.release();
        multiHandler = null;
    }
}
