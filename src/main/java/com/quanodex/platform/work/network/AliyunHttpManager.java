/*
 * Uploads local files to object storage and deletes stored objects, using temporary credentials
 * fetched from the server. init requests a grant for a given number of files and keeps the
 * returned entity (key id, secret, security token, bucket and a list of object keys), reporting
 * through IInitOk. Uploads need that grant first: asyncPutObject picks an object key by index,
 * appends the file's extension and starts an asynchronous upload with a new client. reset drops
 * the grant; resetAndDelete first issues asynchronous deletes for the given keys, then drops it.
 * One grant is held at a time, and each non-null response overwrites it.
 */
package com.quanodex.platform.work.network;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.prileria.android.utils.CollectionUtils;
import com.quanodex.platform.work.ManagerApplication;
import com.quanodex.platform.work.PhonRecorder.entity.AliyunOssEntity;
import com.quanodex.platform.work.config.Constants;
import com.quanodex.platform.work.entity.XBCommonEntityResponse;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;

import java.util.Map;

import rx.Observable;

public class AliyunHttpManager {
	/**
	 * Read once at class load and used by every client this class creates.
	 */
	private static final String ENDPOINT = Constants.getAliUrl();
	/**
	 * Null until init receives data; isInited and the upload guard both test it.
	 */
	private AliyunOssEntity ossEntity;

	public void init(final int fileCount, final String newUrl, final IInitOk iInitOk) {
		NetWorkRequestDelegate.getInstance()
				.excuteRequest2(new ObserverImplFlower<XBCommonEntityResponse<AliyunOssEntity>>() {
					@Override
					public void onNext(XBCommonEntityResponse<AliyunOssEntity> t) {
						super.onNext(t);
						// A null response leaves any earlier grant in place, so the outcome
						// reported below depends on that older value; a response with null data
						// clears it and reports an error.
						if (t != null) {
							ossEntity = t.getData();
						}
						if (iInitOk != null) {
							if (ossEntity != null) {
								iInitOk.onInitOk();
							} else {
								iInitOk.onInitError();
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						if (iInitOk != null) {
							iInitOk.onInitError();
						}
					}
				}, new IRetrofitCallServer<XBCommonEntityResponse<AliyunOssEntity>>() {
					@Override
					public Observable<XBCommonEntityResponse<AliyunOssEntity>> onCallServer() {
						// An empty newUrl uses the default call with token, "APP" and the count;
						// otherwise a query is appended, e.g. "/sts" with count 3 gives
						// "/sts?token=<token>&clientType=APP&fileCount=3".
						return TextUtils.isEmpty(newUrl) ? ManagerApi.getIns().getFileStsAuth(AppHelper.getIUser().getToken(), "APP", fileCount)
								: ManagerApi.getIns().getFileStsAuth(newUrl+"?token="+ AppHelper.getIUser().getToken()+"&clientType=APP&fileCount="+fileCount);
					}
				});
	}

	public boolean isInited() {
		return ossEntity != null;
	}

	/**
	 * 异步上传
	 * 
	 * @param filePath
	 *            文件本地地址
	 * @param callback
	 *            回调
	 * @param objectKeyIndex
	 *            文件对应的oss地址在列表中的下标
	 * @return 异步任务
	 */
	public OSSAsyncTask asyncPutObject(String filePath,
			OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback, int objectKeyIndex) {
		// Same upload with no progress listener.
		return asyncPutObject(filePath, callback, objectKeyIndex, null);
	}

	/**
	 * 异步上传
	 * 
	 * @param filePath
	 *            文件本地地址
	 * @param callback
	 *            回调
	 * @param objectKeyIndex
	 *            文件对应的oss地址在列表中的下标
	 * @param progressCallback
	 *            用于监听上传进度
	 * @return 异步任务
	 */
	public OSSAsyncTask asyncPutObject(String filePath,
			OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback, int objectKeyIndex,
			OSSProgressCallback<PutObjectRequest> progressCallback) {
		// Fails without a grant, with an empty key list, or with an index past the end (3 keys and
		// index 3 fails). onFailure receives three nulls and the method returns null, so callers
		// must null-check the task.
		if (ossEntity == null || CollectionUtils.isEmpty(ossEntity.getObjectKeys())
				|| objectKeyIndex >= ossEntity.getObjectKeys().size()) {
			callback.onFailure(null, null, null);
			return null;
		}
		// Keeps the extension including its dot, so "/a/b.png" adds ".png" to the object key. A
		// file name with no dot adds nothing.
		int dot = filePath.lastIndexOf(".");
		String ex = dot > filePath.lastIndexOf("/") ? filePath.substring(dot) : "";
		OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
				ossEntity.getAccessKeyId(), ossEntity.getAccessKeySecret(),
				ossEntity.getSecurityToken());
		// A fresh client is built per upload from the current grant's credentials.
		OSS oss = new OSSClient(ManagerApplication.getContext(), ENDPOINT, credentialProvider);

		// The object key is the key at the index plus the extension, e.g. "k1" with "/a/b.png"
		// gives "k1.png".
		PutObjectRequest request = new PutObjectRequest(ossEntity.getBucketName(),
				ossEntity.getObjectKeys().get(objectKeyIndex).concat(ex), filePath);

		if (progressCallback != null) {
			request.setProgressCallback(progressCallback);
		}

		// Success or failure arrives later through the completion callback.
		return oss.asyncPutObject(request, callback);
	}

	public void reset() {
		ossEntity = null;
	}

	/**
	 * @param objectKeys
	 *            清空后重置，并删除现在的临时oss
	 */
	public void resetAndDelete(Map<String, String> objectKeys) {
		// 为空，删除不删除没有意义，重置即可
		if (objectKeys == null || objectKeys.size() == 0) {
			// With nothing to delete, only the grant is cleared.
			reset();
			return;
		}

		// 如果oss列表为空，此处为逻辑错误
		if (ossEntity == null) {
			// Without a grant there are no credentials to delete with, so state is left as it is.
			return;
		}

		// Only the map's keys are used as object keys; values are ignored. Each key gets its own
		// client and asynchronous delete, and results are only logged.
		for (String objectKey : objectKeys.keySet()) {
			OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
					ossEntity.getAccessKeyId(), ossEntity.getAccessKeySecret(),
					ossEntity.getSecurityToken());

			DeleteObjectRequest delete = new DeleteObjectRequest(ossEntity.getBucketName(),
					objectKey);

			OSSClient oss = new OSSClient(ManagerApplication.getContext(), ENDPOINT,
					credentialProvider);
			OSSAsyncTask task = oss.asyncDeleteObject(delete,
					new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
						@Override
						public void onSuccess(DeleteObjectRequest delect, DeleteObjectResult result) {
							Log.d("asyncCopyAndDelObject", "success!");
						}

						@Override
						public void onFailure(DeleteObjectRequest request,
								ClientException clientExcepion, ServiceException serviceException) {
							Log.d("asyncCopyAndDelObject", "onFailure!");
						}
					});

		}
		// Runs right after the deletes are issued, without waiting for them to finish.
		reset();
	}

	/**
	 * For each init, one of the two methods is called once, on the response or on the error.
	 */
	public interface IInitOk {
		public void onInitOk();

		public void onInitError();
	}

}
