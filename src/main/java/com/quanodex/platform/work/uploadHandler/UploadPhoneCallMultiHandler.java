package com.quanodex.platform.work.uploadHandler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.quanodex.platform.work.PhonRecorder.RecorderUtil;
import com.quanodex.platform.work.PhonRecorder.entity.AcceptorType;
import com.quanodex.platform.work.config.Constants;
import com.quanodex.platform.work.entity.PhoneCallRecorderEntity;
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
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;

/**
 * Uploads every stored call recording one after another, with the same stages as the single
 * handler (save the call record, put the file to OSS, report its URL). A recording whose stage
 * fails stays stored for the next run.
 */
public class UploadPhoneCallMultiHandler implements IUploadHandler {
    private final List<PhoneCallRecorderEntity> recorders = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AliyunHttpManager manager;
    private Subscription subscription;
    private OSSAsyncTask ossAsyncTask;
    private int index = -1;
    private boolean released;

    public UploadPhoneCallMultiHandler(Context context) {
    }

    @Override
    public void start() {
        recorders.addAll(PhoneCallRecorderDaoUtil.queryAll());
        if (recorders.isEmpty()) return;
        manager = new AliyunHttpManager();
        manager.init(recorders.size(), null, new AliyunHttpManager.IInitOk() {
            @Override
            public void onInitOk() {
                next();
            }

            @Override
            public void onInitError() {
            }
        });
    }

    private void next() {
        index++;
        if (released || index >= recorders.size()) return;
        PhoneCallRecorderEntity recorder = recorders.get(index);
        if (TextUtils.isEmpty(recorder.getRecordId())) {
            saveInfo(recorder);
        } else if (TextUtils.isEmpty(recorder.getUrl())) {
            uploadFile(recorder);
        } else {
            updateUrl(recorder);
        }
    }

    private void saveInfo(final PhoneCallRecorderEntity recorder) {
        recorder.setTempRecordId(RecorderUtil.getUUId());
        subscription = NetWorkRequestDelegate.getInstance().excuteRequest2(new ObserverImplFlower<XBCommonEntityResponse>() {
            @Override
            public void onNext(XBCommonEntityResponse response) {
                super.onNext(response);
                if (response != null && response.isSuccess()) {
                    recorder.setRecordId(recorder.getTempRecordId());
                    PhoneCallRecorderDaoUtil.insertEntity(recorder);
                    uploadFile(recorder);
                } else {
                    next();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                next();
            }
        }, new IRetrofitCallServer() {
            @Override
            public Observable<XBCommonEntityResponse> onCallServer() {
                return ManagerApi.getIns().saveOutCallingRecord(AppHelper.getIUser().getToken(), recorder.getNum(),
                        recorder.getAcceptorId(), recorder.getAcceptorType(), recorder.getTempRecordId());
            }
        });
    }

    private void uploadFile(final PhoneCallRecorderEntity recorder) {
        if (TextUtils.isEmpty(recorder.getPath()) || !new File(recorder.getPath()).exists()) {
            delete(recorder);
            next();
            return;
        }
        ossAsyncTask = manager.asyncPutObject(recorder.getPath(), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        recorder.setUrl(Constants.getPicUrl().concat(request.getObjectKey()));
                        if (AcceptorType.customer.value.equals(recorder.getAcceptorType())) {
                            delete(recorder);
                            next();
                        } else {
                            PhoneCallRecorderDaoUtil.insertEntity(recorder);
                            updateUrl(recorder);
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        next();
                    }
                });
            }
        }, index);
    }

    private void updateUrl(final PhoneCallRecorderEntity recorder) {
        subscription = NetWorkRequestDelegate.getInstance().excuteRequest2(new ObserverImplFlower<XBCommonEntityResponse>() {
            @Override
            public void onNext(XBCommonEntityResponse response) {
                super.onNext(response);
                if (response != null && response.isSuccess()) {
                    delete(recorder);
                }
                next();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                next();
            }
        }, new IRetrofitCallServer() {
            @Override
            public Observable<XBCommonEntityResponse> onCallServer() {
                return ManagerApi.getIns().updateCustomerCallsLog(AppHelper.getIUser().getToken(), recorder.getUrl(),
                        RecorderUtil.getUploadFormatTime(recorder.getTime()), recorder.getDuration(), recorder.getRecordId(), recorder.getAcceptType());
            }
        });
    }

    private void delete(PhoneCallRecorderEntity recorder) {
        PhoneCallRecorderDaoUtil.delete(recorder);
        if (!TextUtils.isEmpty(recorder.getPath())) {
            new File(recorder.getPath()).delete();
        }
    }

    @Override
    public void release() {
        released = true;
        TaskUtils.stop(subscription);
        if (ossAsyncTask != null) {
            ossAsyncTask.cancel();
        }
    }
}
