/*
 * Uploads a list of local picture paths to OSS strictly one after another, driven by the shared
 * index field. Each successful put adds an attachment of file name and object key, then either
 * advances index and starts the next upload or, after the last picture, sends the whole attachment
 * list through XBEventBuss. A failed init or put sends the 1-based position of the failing
 * picture, and the sequence stops there. release clears the handler and manager so results
 * arriving later are dropped.
 */
package com.quanodex.platform.work.uploadHandler;

import android.os.Handler;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.StringUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.XBEventBuss;
import com.quanodex.platform.work.entity.attachmentEntity;
import com.quanodex.platform.work.network.AliyunHttpManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadPictureMultiHandler implements IUploadHandler {

    /**
     * Upload order follows this list's order.
     */
    private final List<String> pictureList;
    private final List<attachmentEntity> uploadPictureList = new ArrayList<>();
    private AliyunHttpManager manager;//阿里云
    private OSSAsyncTask ossAsyncTask;
    private Handler handler;
    private int index;//正在上传的图片下标index。

    public UploadPictureMultiHandler(List<String> pictureList) {
        this.pictureList = pictureList;
    }

    /**
     * Trims before taking the name, so " /a/b.jpg " yields "b.jpg".
     */
    private String getFileNameFromPath(String path) {
        File file = new File(path.trim());
        return file.getName();
    }

    @Override
    public void start() {
        if (CollectionUtils.isEmpty(pictureList)) return;
        index = 0;
        handler = new Handler();
        manager = new AliyunHttpManager();
        manager.init(pictureList.size(), null, new AliyunHttpManager.IInitOk() {
            @Override
            public void onInitOk() {
                savePhoneCall();
            }

            @Override
            public void onInitError() {
                if (handler == null) return;
                // index is still 0 at this point, so an init failure always reports position 1.
                XBEventBuss.pictureUpLoadError.send(index + 1);
            }
        });
    }

    private void savePhoneCall() {
        if (pictureList == null || manager == null) return;
        if (index < pictureList.size()) {
            String path = pictureList.get(index);
            // An empty path at the current index ends the sequence with neither a success nor an
            // error event.
            if (StringUtils.isEmpty(path)) return;
            uploadPictureFile(path);
        }
    }

    OSSCompletedCallback<PutObjectRequest, PutObjectResult> ossCallback = new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
        @Override
        public void onSuccess(final PutObjectRequest putObjectRequest, final PutObjectResult putObjectResult) {
            if (handler == null || pictureList == null || manager == null || index >= pictureList.size())
                return;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // index still points at the picture just uploaded, because it is incremented
                    // only after the attachment has been added.
                    uploadPictureList.add(new attachmentEntity(getFileNameFromPath(pictureList.get(index)), putObjectRequest.getObjectKey()));
                    // Example with 3 pictures: success at index 2 makes 3 == 2 + 1, so the list of
                    // 3 attachments is sent.
                    if (pictureList.size() == index + 1) {
                        XBEventBuss.PictureUpLoadSuccess.send(uploadPictureList);
                        ToastUtil.showMessage("图片上传成功");
                    } else {
                        index++;
                        savePhoneCall();
                    }
                }
            }, 200);
        }

        @Override
        public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
            if (handler == null) return;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A failure on the third picture (index 2) sends 3.
                    XBEventBuss.pictureUpLoadError.send(index + 1);
                }
            }, 200);
        }
    };

    protected void uploadPictureFile(String path) {
        // A missing file also returns without a put or any event, so no later picture is tried.
        if (StringUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        ossAsyncTask = manager.asyncPutObject(path, ossCallback, index);
    }


    @Override
    public void release() {
        if (handler != null) {
            // Removes pending delayed success and failure runnables, and the null handler makes
            // the callbacks' guards drop any result that still arrives.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        manager = null;
        if (ossAsyncTask != null) {
            ossAsyncTask.cancel();
            ossAsyncTask = null;
        }
    }
}
