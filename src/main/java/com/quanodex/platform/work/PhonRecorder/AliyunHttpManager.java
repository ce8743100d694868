package com.quanodex.platform.work.PhonRecorder;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.prileria.android.utils.CollectionUtils;
import com.quanodex.platform.work.ManagerApplication;
import com.quanodex.platform.work.config.Constants;
import com.quanodex.platform.work.entity.XBCommonEntityResponse;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import rx.Observable;

public class AliyunHttpManager {
    private AliyunOssEntity ossEntity;
    private static String ENDPOINT = Constants.getAliUrl();

    /**
     * Requests temporary credentials for fileCount uploads. iInitOk fires only when the response
     * carries data. An error calls nothing.
     */
    public void init(final int fileCount, final IInitOk iInitOk) {
        /**
         *
         * @description     用于网络请求的delegate
         *
         */
        NetWorkRequestDelegate.getInstance().excuteRequest2(new ObserverImplFlower<XBCommonEntityResponse<AliyunOssEntity>>() {

            @Override
            public void onNext(XBCommonEntityResponse<AliyunOssEntity> resObject) {
                super.onNext(resObject);

                // A null response keeps the previous ossEntity, so the check below may still pass.
                if (resObject != null) {
                    ossEntity = resObject.getData();
                }

                if (ossEntity != null && iInitOk != null) {
                    iInitOk.onInitOk();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        }, new IRetrofitCallServer() {

            @Override
            public Observable<XBCommonEntityResponse<AliyunOssEntity>> onCallServer() {
                return ManagerApi.getIns().getFileStsAuth(AppHelper.getIUser().getToken(), "APP", fileCount);
            }
        });
    }

    /**
     * Uploads localFile under the object key at index, which must be below the key count.
     */
    public OSSAsyncTask asyncPutObject(String localFile, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback, int index) {

        OSSAsyncTask<PutObjectResult> result = null;

        if (ossEntity != null && !CollectionUtils.isEmpty(ossEntity.getObjectKeys()) && index < ossEntity.getObjectKeys().size()) {
            OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossEntity.getAccessKeyId(), ossEntity.getAccessKeySecret(), ossEntity.getSecurityToken());
            OSS oss = new OSSClient(ManagerApplication.getContext(), ENDPOINT, credentialProvider);

            // 构造上传请求
            PutObjectRequest put = new PutObjectRequest(ossEntity.getBucketName(), ossEntity.getObjectKeys().get(index).concat(".mp3"), localFile);

            result = oss.asyncPutObject(put, callback);
        } else {
            // Without credentials or a matching key, failure is reported at once with all-null
            // arguments and null is returned.
            callback.onFailure(null, null, null);
        }

        return result;
    }

    public void reset() {
        ossEntity = null;
    }

    /**
     * Keys of upLoaded are the object keys to delete; values are ignored. Deletes run
     * asynchronously and their results are only logged.
     */
    public void resetAndDelete(Map<String, String> upLoaded) {

        if (upLoaded == null || upLoaded.size() == 0) {
            reset();
        } else {
            // With no credentials nothing is deleted and the state is not reset.
            if (ossEntity != null) {

                Set set = upLoaded.keySet();
                Iterator it = set.iterator();
                String key = null;

                while (it.hasNext()) {
                    key = (String) it.next();

                    // Each key gets its own client, all using the same temporary credentials.
                    OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossEntity.getAccessKeyId(), ossEntity.getAccessKeySecret(), ossEntity.getSecurityToken());
                    DeleteObjectRequest delete = new DeleteObjectRequest(ossEntity.getBucketName(), key);
                    OSS oss = new OSSClient(ManagerApplication.getContext(), ENDPOINT, credentialProvider);
                    oss.asyncDeleteObject(delete, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
                        @Override
                        public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
                            Log.d("asyncCopyAndDelObject", "success!");
                        }

                        @Override
                        public void onFailure(DeleteObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                            Log.d("asyncCopyAndDelObject", "onFailure!");
                        }
                    });
                }
                // Runs right after the deletes are queued. They were built with the credentials
                // already, so clearing them here does not stop them.
                reset();
            }
        }
    }

    public interface IInitOk {
        void onInitOk();
    }
}
