/*
 * Uploads a comma-separated list of local files one after another through AliyunHttpManager to OSS
 * and reports the object keys once all are done. After the manager initialises, each success is
 * handled on the main thread, records its key and starts the next file until the last, when the
 * keys are joined in path order. The first failure, including a failed init, reports onError with
 * the original list and ends the chain.
 */
package com.quanodex.platform.work.webview.handler;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.quanodex.platform.work.network.AliyunHttpManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 文件上传
 */

public class UploadHandler {

    private final String[] paths;
    private final String itemId;
    private final String filespath;
    private final OnUploadCompleteListener uploadCompleteListener;

    /**
     * Starts at -1 because execUploadAuto increments before using it, so the first put is for
     * paths[0].
     */
    private int uploadIndex = -1;
    private AliyunHttpManager manager;
    private String[] fileKeys;
    /**
     * Never reset, so an instance uploads only once; any later call to upload reports onError at
     * once.
     */
    private final AtomicBoolean isUploading = new AtomicBoolean(false);

    public UploadHandler(String itemId, String filespath, OnUploadCompleteListener uploadCompleteListener) {
        this.itemId = itemId;
        this.filespath = filespath;
        // Split on commas without trimming, e.g. "a.jpg,b.jpg" gives two paths, each becoming one
        // sequential put.
        this.paths = filespath.split(",");
        this.uploadCompleteListener = uploadCompleteListener;
    }

    public void upload(String uploadHost) {
        if (isUploading.getAndSet(true) || paths.length <= 0) {
            if (uploadCompleteListener != null) {
                uploadCompleteListener.onError(itemId, filespath);
            }
            return;
        }
        manager = new AliyunHttpManager();
        manager.init(paths.length, uploadHost, new AliyunHttpManager.IInitOk() {
            @Override
            public void onInitOk() {
                execUploadAuto();
            }

            @Override
            public void onInitError() {
                // An init failure goes through the same failure callback with null arguments, so
                // the listener gets onError on the main thread as for a failed put.
                if (ossCallback != null) {
                    ossCallback.onFailure(null, null, null);
                }
            }
        });
    }

    private final OSSCompletedCallback<PutObjectRequest, PutObjectResult> ossCallback = new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
        @Override
        public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (fileKeys == null) {
                        // Allocated on the first success with one slot per path and filled by
                        // uploadIndex, so keys keep path order.
                        fileKeys = new String[paths.length];
                    }
                    fileKeys[uploadIndex] = request.getObjectKey();
                    if (uploadIndex >= paths.length - 1) {
                        if (uploadCompleteListener != null) {
                            StringBuilder keys = new StringBuilder();
                            for (String key : fileKeys) {
                                keys.append(key).append(",");
                            }
                            // Removes the trailing comma, e.g. keys k1 and k2 become "k1,k2".
                            keys.deleteCharAt(keys.length() - 1);
                            uploadCompleteListener.onSuccess(itemId, filespath, keys.toString());
                        }
                    } else {
                        execUploadAuto();
                    }
                }
            });
        }

        // There is no retry: one failed file ends the whole upload.
        @Override
        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
            //回到主线程回调
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (uploadCompleteListener != null) {
                        uploadCompleteListener.onError(itemId, filespath);
                    }
                }
            });
        }
    };

    /**
     * 自动执行上传
     */
    private void execUploadAuto() {
        // Advancing before the put means the index passed to asyncPutObject and the one read in
        // onSuccess name the same file.
        ++uploadIndex;
        manager.asyncPutObject(paths[uploadIndex], ossCallback, uploadIndex);
    }

    public interface OnUploadCompleteListener {
        void onSuccess(String itemId, String filesPath, String fileKeys);

        void onError(String itemId, String filesPath);
    }
}
