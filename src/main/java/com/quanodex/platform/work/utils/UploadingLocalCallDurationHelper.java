package com.quanodex.platform.work.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.PhonRecorder.RememberMe;
import com.quanodex.platform.work.PhonRecorder.entity.PhoneNumberEntity;
import com.quanodex.platform.work.PhonRecorder.service.EmptyCallService;
import com.quanodex.platform.work.XBEventBuss;
import com.quanodex.platform.work.entity.CreateFollowRecordSuccessEntity;
import com.quanodex.platform.work.entity.PhoneCallRecorderEntity;
import com.quanodex.platform.work.entity.PhoneCallUploadErrorEntity;
import com.quanodex.platform.work.entity.PhoneCallUploadedEntity;
import com.quanodex.platform.work.entity.XBCommonEntityResponse;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;

/**
 * 本机通话: 拨号前在服务器创建跟进(通话)记录, 挂断后把通话时长(和录音地址)补到该记录上
 */
public class UploadingLocalCallDurationHelper {

    private static final UploadingLocalCallDurationHelper instance = new UploadingLocalCallDurationHelper();
    private Activity activity;
    private Subscription createSub, uploadSub;

    private UploadingLocalCallDurationHelper() {
    }

    public static UploadingLocalCallDurationHelper getInstance() {
        return instance;
    }

    public UploadingLocalCallDurationHelper setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * 创建通话记录; 成功后保存拨号信息(记录id), 启动通话服务, 通知可以拨打 phone
     */
    public void createFollowRecord(final Activity activity, final PhoneNumberEntity phoneNumberEntity, final String phone) {
        this.activity = activity;
        createSub = NetWorkRequestDelegate.getInstance().excuteRequest(activity, new ObserverImplFlower<XBCommonEntityResponse<String>>() {
            @Override
            public void onNext(XBCommonEntityResponse<String> response) {
                super.onNext(response);
                if (response == null || !response.isSuccess()) {
                    ToastUtil.showMessage("创建通话记录失败");
                    return;
                }
                phoneNumberEntity.setRecordId(response.getData());
                RememberMe.getIns(activity).setLatestPhoneCallInfo(phoneNumberEntity);
                Intent intent = new Intent(activity.getApplicationContext(), EmptyCallService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    activity.startForegroundService(intent);
                } else {
                    activity.startService(intent);
                }
                EventBus.getDefault().postSticky(new CreateFollowRecordSuccessEntity(phone));
                XBEventBuss.createFollowRecordSuccess.send(phone);
            }
        }, new IRetrofitCallServer<XBCommonEntityResponse<String>>() {
            @Override
            public Observable<XBCommonEntityResponse<String>> onCallServer() {
                return ManagerApi.getIns().saveLocalPhoneCallRecord(AppHelper.getIUser().getToken(), phoneNumberEntity.getPhoneNumber(), "0", phoneNumberEntity.getAcceptorId());
            }
        });
    }

    /**
     * 把挂断后的通话时长(和录音地址)补到通话记录上
     */
    public void UploadingCallDuration(final PhoneCallRecorderEntity recorder) {
        uploadSub = NetWorkRequestDelegate.getInstance().excuteRequest(activity, new ObserverImplFlower<XBCommonEntityResponse>() {
            @Override
            public void onNext(XBCommonEntityResponse response) {
                super.onNext(response);
                if (response != null && response.isSuccess()) {
                    EventBus.getDefault().postSticky(new PhoneCallUploadedEntity(true));
                    XBEventBuss.PhoneCallUploaded.send(recorder);
                } else {
                    uploadError(recorder);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                uploadError(recorder);
            }
        }, new IRetrofitCallServer<XBCommonEntityResponse>() {
            @Override
            public Observable<XBCommonEntityResponse> onCallServer() {
                return ManagerApi.getIns().updateCustomerCallsLogForLocalPhoneCall(AppHelper.getIUser().getToken(), recorder.getRecordId(), recorder.getUrl(), recorder.getDuration());
            }
        });
    }

    private void uploadError(PhoneCallRecorderEntity recorder) {
        EventBus.getDefault().postSticky(new PhoneCallUploadErrorEntity(recorder, true));
        XBEventBuss.PhoneCallUploadError.send(recorder);
    }

    public void onDestroy() {
        TaskUtils.stop(createSub);
        TaskUtils.stop(uploadSub);
        activity = null;
    }
}
