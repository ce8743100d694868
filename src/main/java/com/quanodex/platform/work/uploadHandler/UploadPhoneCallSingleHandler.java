/*
 * Uploads the most recent stored call recording in three resumable stages: creating the call
 * record on the server, putting the audio file to Aliyun OSS, and sending the resulting URL back
 * to the server. start picks the recording and initializes the OSS manager. savePhoneCall then
 * chooses the stage from what the entity already holds (record id, URL), and each stage's retry
 * re-enters through it, so work done earlier is not repeated. Progress is shown through a
 * notification at 10, 20, 20 to 90 and 100, and outcomes go out as sticky EventBus events. The
 * instance registers on EventBus when built, and release unregisters it.
 */
package com.quanodex.platform.work.uploadHandler;

import android.content.Context;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.StringUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.PhonRecorder.RecorderUtil;
import com.quanodex.platform.work.config.Constants;
import com.quanodex.platform.work.entity.PhoneCallRecorderEntity;
import com.quanodex.platform.work.entity.PhoneCallUploadErrorEntity;
import com.quanodex.platform.work.entity.PhoneCallUploadedEntity;
import com.quanodex.platform.work.entity.VoiceUploadSuccessEntity;
import com.quanodex.platform.work.entity.XBCommonEntityResponse;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.network.AliyunHttpManager;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.utils.TaskUtils;
import com.quanodex.platform.work.utils.daoUtil.PhoneCallRecorderDaoUtil;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;

public class UploadPhoneCallSingleHandler implements IUploadHandler {
    private final Context context;
    /**
     * Shared threshold for all four failure counters: a stage's first failure retries, the second
     * shows the error notification and posts a sticky error event, and only a further failure
     * after that (for example after a retry event) also shows a toast and logs.
     */
    private final int autoUploadTime = 2;
    /**
     * Created in start, so runnables posted through it run on the thread that called start; that
     * thread needs a Looper.
     */
    private Handler handler;
    private AliyunHttpManager manager;

    /**
     * Set once start has picked a recording; start treats a non-null value as busy, and the retry
     * event is matched against its record id.
     */
    private PhoneCallRecorderEntity recorder;
    private OSSAsyncTask ossAsyncTask;
    private Subscription saveLocalPhoneCallSub, updatePhoneCallLog;
    /**
     * Separate failure counts for file upload, info save, OSS init and URL update; none is ever
     * reset, so counts carry over into retries started by the retry event.
     */
    private int uploadFileRetryTime, saveInfoRetryTime, ossManagerInitedTime, updateInfoRetryTime;

    private String observerTag;
    private UploadProgressNotification progressNotification;

    /**
     * Registration happens here rather than in start, so release has to run even when start finds
     * nothing to upload for the instance to leave EventBus.
     */
    public UploadPhoneCallSingleHandler(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
    }

    @Override
    public void start() {
        // Only one recording is processed per instance; a second start while one is in hand does
        // nothing.
        if (recorder != null) return;
        List<PhoneCallRecorderEntity> list = PhoneCallRecorderDaoUtil.queryAll();
        if (CollectionUtils.isEmpty(list)) return;
        // Takes the last row queryAll returns: with rows A, B and C stored, C is uploaded and A
        // and B stay in storage.
        recorder = list.get(list.size() - 1);
        observerTag = recorder.getTime();
        progressNotification = new UploadProgressNotification(recorder, context);
        progressNotification.buildNotification();
        handler = new Handler();
        manager = new AliyunHttpManager();
        // Init comes last because its callbacks use the notification and manager created above.
        initOssManager();
    }

    private void initOssManager() {
        // On retry the same callback object is passed again as this, so the second attempt shares
        // the ossManagerInitedTime counter.
        manager.init(1, null, new AliyunHttpManager.IInitOk() {
            @Override
            public void onInitOk() {
                progressNotification.updateProgress(10);
                savePhoneCall();
            }

            @Override
            public void onInitError() {
                ossManagerInitedTime++;
                // Trace: first failure makes the count 1, which is below 2, so init runs again; a
                // second failure makes it 2, which posts the error; a count above 2 is only
                // reached by a later retry that fails again.
                if (ossManagerInitedTime < autoUploadTime) {
                    manager.init(1, null, this);
                } else if (ossManagerInitedTime == autoUploadTime) {
                    progressNotification.error();
                    EventBus.getDefault().postSticky(new PhoneCallUploadErrorEntity(recorder, true));
                } else {
                    progressNotification.error();
                    EventBus.getDefault().postSticky(new PhoneCallUploadErrorEntity(recorder, true));
                    ToastUtil.showMessage("录音上传失败");
                    Log.d("UploadPhoneCallService", "录音上传失败");
                }
            }
        });
    }

    private void savePhoneCall() {
        // Stage is derived from stored state: no record id means the server record does not exist
        // yet; a record id with a URL leaves only the URL update; a record id without a URL means
        // the file still has to be uploaded.
        if (StringUtils.isEmpty(recorder.getRecordId())) {
            savePhoneCallInfo(recorder);
        } else {
            if (!StringUtils.isEmpty(recorder.getUrl())) {
                updatePhoneCallUrl(recorder);
            } else {
                uploadPhoneCallFile(recorder);
            }
        }
    }

    protected void savePhoneCallInfo(final PhoneCallRecorderEntity recorder) {
        // The Subscription is kept so release can stop this request.
        saveLocalPhoneCallSub = NetWorkRequestDelegate.getInstance().excuteRequest2(
                new ObserverImplFlower<XBCommonEntityResponse>() {
                    @Override
                    public void onNext(XBCommonEntityResponse xbCommonEntityResponse) {
                        super.onNext(xbCommonEntityResponse);
                        // A response that is not successful takes no branch, so the chain stops
                        // here with no retry and no error event.
                        if (xbCommonEntityResponse.isSuccess()) {
                            progressNotification.updateProgress(20);
                            ToastUtil.showMessage("通话信息已记录");
                            Log.d("UploadPhoneCallService", "通话信息已记录");
                            // The temporary id becomes the record id only after the server
                            // accepted it, and it is persisted before the upload so a later run
                            // resumes at the file upload instead of creating the record again.
                            recorder.setRecordId(recorder.getTempRecordId());
                            PhoneCallRecorderDaoUtil.insertEntity(recorder);
                            uploadPhoneCallFile(recorder);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        saveInfoRetryTime++;
                        if (saveInfoRetryTime < autoUploadTime) {
                            savePhoneCall();
                        } else if (saveInfoRetryTime == autoUploadTime) {
                            progressNotification.error();
                            EventBus.getDefault().postSticky(new PhoneCallUploadErrorEntity(recorder, true));
                        } else {
                            progressNotification.error();
                            EventBus.getDefault().postSticky(new PhoneCallUploadErrorEntity(recorder, true));
                            ToastUtil.showMessage("通话信息记录失败");
                            Log.d("UploadPhoneCallService", "通话信息记录失败");
                        }
                    }
                }
                , new IRetrofitCallServer() {
                    @Override
                    public Observable<XBCommonEntityResponse> onCallServer() {
                        // A fresh UUID is generated on each call, so a retry sends a new id rather
                        // than the one from the failed attempt.
                        recorder.setTempRecordId(RecorderUtil.getUUId());
                        return ManagerApi.getIns().saveOutCallingRecord(AppHelper.getIUser().getToken()
                                , recorder.getNum(), recorder.getAcceptorId(), recorder.getAcceptorType(), recorder.getTempRecordId());
                    }
                });
    }

    /**
     * Completion of the OSS put; both outcomes are moved onto the handler's thread before the
     * recorder, notification or counters are touched.
     */
    OSSCompletedCallback<PutObjectRequest, PutObjectResult> ossCallback = new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
        @Override
        public void onSuccess(final PutObjectRequest putObjectRequest, final PutObjectResult putObjectResult) {
            // Drops the result when start never set up the handler or the recording.
            if (handler == null || recorder == null) return;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The public URL is the configured prefix followed by the object key used for
                    // the put.
                    recorder.setUrl(Constants.getPicUrl().concat(putObjectRequest.getObjectKey()));
                    // CUSTOMER calls finish here without the URL-update request, removing the
                    // local record and publishing the URL in a sticky VoiceUploadSuccessEntity;
                    // other types persist the URL first, so a failed update can later resume at
                    // that stage.
                    if ("CUSTOMER".equals(recorder.getAcceptorType())) {
                        deleteRecorder(recorder);
                        progressNotification.updateProgress(100);
                        String duration = recorder.getDuration();
                        // Accept state comes from the duration text: "35" gives ACCEPT, while "0"
                        // or an empty string gives NOT_ACCEPT.
                        EventBus.getDefault().postSticky(new VoiceUploadSuccessEntity(recorder.getNum(), recorder.getUrl(), duration
                                , recorder.getTime(), recorder.getRecordId(), !TextUtils.isEmpty(duration) && Long.parseLong(duration) > 0 ? "ACCEPT" : "NOT_ACCEPT"));
                        release();
                    } else {
                        PhoneCallRecorderDaoUtil.insertEntity(recorder);
                        updatePhoneCallUrl(recorder);
                    }
                }
            }, 200);
        }

        @Override
        public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
            // Retries go through savePhoneCall, which, since the recording has a record id but
            // still no URL, picks the file upload again.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    uploadFileRetryTime++;
                    if (uploadFileRetryTime < autoUploadTime) {
                        savePhoneCall();
                    } else if (uploadFileRetryTime == autoUploadTime) {
                        progressNotification.error();
                        EventBus.getDefault().postSticky(new PhoneCallUploadErrorEntity(recorder, true));
                    } else {
                        progressNotification.error();
                        EventBus.getDefault().postSticky(new PhoneCallUploadErrorEntity(recorder, true));
                        ToastUtil.showMessage("录音上传失败");
                        Log.d("UploadPhoneCallService", "录音上传失败");
                    }
                }
            });
        }
    };


    protected void uploadPhoneCallFile(final PhoneCallRecorderEntity recorder) {
        // With no path or no file there is nothing to upload: the stored record is deleted and a
        // sticky PhoneCallUploadedEntity is posted instead of an error.
        if (StringUtils.isEmpty(recorder.getPath()) || !new File(recorder.getPath()).exists()) {
            deleteRecorder(recorder);
            EventBus.getDefault().postSticky(new PhoneCallUploadedEntity(true));
            return;
        }
        // The returned task is kept so release can cancel an upload still in flight.
        ossAsyncTask = manager.asyncPutObject(recorder.getPath(), ossCallback, 0, progressCallback);
    }

    private final OSSProgressCallback<PutObjectRequest> progressCallback = new OSSProgressCallback<PutObjectRequest>() {
        @Override
        public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
            // Each update is posted to handler so the notification changes on its thread; for
            // example 512 of 1024 bytes gives 512 * 70 / 1024 = 35, plus 20 = 55, with the
            // multiplication done in long before the division.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // file upload covers the range 20..90 of the notification progress
                    progressNotification.updateProgress((int) (currentSize * 70 / totalSize) + 20);
                }
            });
        }
    };

    protected void updatePhoneCallUrl(final PhoneCallRecorderEntity recorder) {
        // Nothing is sent unless both the server record id and the uploaded URL exist; in that
        // case the method returns without changing progress or counters.
        if (StringUtils.isEmpty(recorder.getRecordId()) || StringUtils.isEmpty(recorder.getUrl())) {
            return;
        }
        updatePhoneCallLog = NetWorkRequestDelegate.getInstance().excuteRequest2(new ObserverImplFlower<XBCommonEntityResponse>() {
                                                                                     @Override
                                                                                     public void onNext(XBCommonEntityResponse xbCommonEntityResponse) {
                                                                                         super.onNext(xbCommonEntityResponse);
                                                                                         if (xbCommonEntityResponse != null && xbCommonEntityResponse.isSuccess()) {
                                                                                             progressNotification.updateProgress(100);
                                                                                             ToastUtil.showMessage("录音上传成功");
                                                                                             Log.d("UploadPhoneCallService", "录音上传成功");
                                                                                             // The local row and audio file are removed only
                                                                                             // after the server has accepted the URL, after which
                                                                                             // the handler releases itself.
                                                                                             deleteRecorder(recorder);
                                                                                             release();
                                                                                         }
                                                                                     }

                                                                                     @Override
                                                                                     public void onError(Throwable e) {
                                                                                         super.onError(e);
                                                                                         updateInfoRetryTime++;
                                                                                         if (updateInfoRetryTime < autoUploadTime) {
                                                                                             // Retry goes through savePhoneCall, which, with both
                                                                                             // record id and URL set, picks updatePhoneCallUrl
                                                                                             // again.
                                                                                             savePhoneCall();
                                                                                         } else if (updateInfoRetryTime == autoUploadTime) {
                                                                                             progressNotification.error();
                                                                                             EventBus.getDefault().postSticky(new PhoneCallUploadErrorEntity(recorder, true));
                                                                                         } else {
                                                                                             progressNotification.error();
                                                                                             EventBus.getDefault().postSticky(new PhoneCallUploadErrorEntity(recorder, true));
                                                                                             ToastUtil.showMessage("录音上传失败");
                                                                                             Log.d("UploadPhoneCallService", "录音上传失败");
                                                                                         }
                                                                                     }
                                                                                 }
                , new IRetrofitCallServer() {
                    @Override
                    public Observable<XBCommonEntityResponse> onCallServer() {
                        // Sends the URL together with the call time reformatted by RecorderUtil,
                        // the duration, the record id and the accept type.
                        return ManagerApi.getIns().
                                updateCustomerCallsLog(AppHelper.getIUser().getToken(),
                                        recorder.getUrl(), RecorderUtil.getUploadFormatTime(recorder.getTime()),
                                        recorder.getDuration(), recorder.getRecordId(), recorder.getAcceptType());
                    }
                });
    }

    /**
     * Removes a recording wherever it is kept: always the database row, and, when a path is
     * stored, also the matching MediaStore audio entries and the file itself.
     */
    private void deleteRecorder(PhoneCallRecorderEntity recorder) {
        if (recorder == null) return;
        String title = recorder.getNum();
        String path = recorder.getPath();
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // MediaStore lookup uses the file name whenever a path is stored.
            title = file.getName();
        }
        // The database row goes first, so it is removed even when no file path is stored.
        PhoneCallRecorderDaoUtil.delete(recorder);
        if (StringUtils.isEmpty(recorder.getPath())) {
            return;
        }
        // Example: path /sdcard/rec/abc.amr gives title abc.amr and the selection title like
        // %abc.amr%, which matches every audio entry whose title contains that text.
        context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "title like ?", new String[]{"%" + title + "%"});
        File file = new File(path);
        if (file.exists()) file.delete();
        // Observers of the audio collection are notified only after both the MediaStore rows and
        // the file are gone.
        context.getContentResolver().notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);

    }

    /**
     * Retry requests arrive on the main thread; only a handler holding a recording whose non-empty
     * record id equals the event's acts on it, and all other instances ignore it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tryAgainUploadPhoneRecordEvent(PhoneCallRecorderEntity entity) {
        if (recorder == null) return;
        String uuid = recorder.getRecordId();
        if (!TextUtils.isEmpty(uuid)) {
            if (uuid.equals(entity.getRecordId())) {
                // If OSS init never succeeded, the retry starts over from init; otherwise it
                // resumes at the stage savePhoneCall derives. Since counters are not reset, a
                // retry that fails again takes a counter past 2 and also toasts.
                if (!manager.isInited()) {
                    initOssManager();
                } else {
                    savePhoneCall();
                }
            }
        }
    }

    @Override
    public void release() {
        // Stops both server requests, unregisters from EventBus so no further retry events arrive,
        // and cancels any OSS upload; both success paths end by calling it.
        TaskUtils.stop(saveLocalPhoneCallSub);
        TaskUtils.stop(updatePhoneCallLog);
        EventBus.getDefault().unregister(this);
        if (ossAsyncTask != null) {
            ossAsyncTask.cancel();
        }
    }
}
