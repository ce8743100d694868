/*
 * Ties push-channel registration to uploading this device's push id for the logged-in user. Two
 * independent events feed one gate: the register success callback sets isInitedSuccess, and an
 * outside call to authInited sets isAuthSuccess. Each then calls bindAliPush, which sends the
 * update only once both flags are true, so the upload follows whichever event comes second, in
 * either order. initCloudChannel sets up the factory that registerCloudChannel later reads the
 * service from. One shared instance from getIns holds the flags and the service.
 */
package com.quanodex.platform.work.push;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.utils.AppHelper;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AliPushManager {
    /**
     * Assigned only in registerCloudChannel, before register is called. bindAliPush reads its
     * device id, and isInitedSuccess only becomes true inside that register callback, so the
     * upload always sees it set.
     */
    private CloudPushService pushService;

    /**
     * Created lazily by getIns, and shared by every caller.
     */
    private static AliPushManager aliPushManager;

    /**
     * Set to true only in the register success callback. Nothing shown resets it.
     */
    private boolean isInitedSuccess;
    /**
     * Set to true only by authInited. Once both flags are true, every later authInited call sends
     * the upload again.
     */
    private boolean isAuthSuccess;

    private AliPushManager() {

    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second null
     * check stops two threads that both passed the first check from each creating one.
     */
    public static AliPushManager getIns(){
        if (aliPushManager == null) {
            synchronized (AliPushManager.class){
                if (aliPushManager == null) {
                    aliPushManager = new AliPushManager();
                }
            }
        }

        return aliPushManager;
    }

    public void initCloudChannel(Context applicationContext) {
        PushServiceFactory.init(applicationContext);
    }

    public void registerCloudChannel(Context context) {
        pushService = PushServiceFactory.getCloudPushService();
        pushService.register(context, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d(AliPushManager.class.getSimpleName(), "init cloudchannel success");
                // Set before bindAliPush so that its flag check sees the completed registration.
                isInitedSuccess = true;
                bindAliPush();
            }
            @Override
            public void onFailed(String errorCode, String errorMessage) {
                // On failure only a log line is written; isInitedSuccess stays false, so no upload
                // happens until a later register succeeds.
                Log.d(AliPushManager.class.getSimpleName(), "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });


    }

    /**
     * Records that the user side is ready and tries the upload; it does nothing more until
     * registration has also succeeded.
     */
    public void authInited() {
        isAuthSuccess = true;
        bindAliPush();
    }

    private void bindAliPush(){
        if (isInitedSuccess && isAuthSuccess) {
            // With no current user the upload is skipped, and nothing queues it for later.
            if (AppHelper.getIUser() != null) {
                // Sends the user's token, mobile user id and the SDK device id; the third argument
                // is passed as null. The request runs on a new thread and its result is delivered
                // on the main thread. Only errors are logged, and the response body is ignored.
                ManagerApi.getIns().updateChannelInfoForMobileUser(AppHelper.getIUser().getToken(), AppHelper.getIUser().getMobileUserId(), null, pushService.getDeviceId())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<EduCommResponse>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e(AliPushManager.class.getSimpleName(), "update channel info failed", e);
                            }

                            @Override
                            public void onNext(EduCommResponse response) {

                            }
                        });
            }
        }
    }
}
