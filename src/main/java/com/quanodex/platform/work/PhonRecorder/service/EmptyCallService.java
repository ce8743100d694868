/*
 * A foreground service that keeps call monitoring running. Each start command posts an ongoing
 * notification, starts a two-second timer that logs whether a call is in progress, and registers
 * CallReceiver for outgoing-call and phone-state broadcasts. Repeated starts do not duplicate the
 * timer or the registration, because both check their state first. onDestroy stops the timer,
 * tells the receiver to stop listening, and then unregisters it.
 */
package com.quanodex.platform.work.PhonRecorder.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.telecom.TelecomManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.PhonRecorder.receiver.CallReceiver;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.MainActivity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/****
 * 前台服务，注册去电及通话状态广播
 */
public class EmptyCallService extends Service {
    private static final int NOTIFICATION_ID = 10001;
    private boolean isStartLocation;

    public EmptyCallService() {
    }

    @Override
    public IBinder onBind(Intent intent){
        return  null;
    }


    /**
     * Created once with the service and reused, so registering and unregistering always act on the
     * same instance.
     */
    private final CallReceiver callReceiver = new CallReceiver();
    private boolean isReceiverRegistered;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startForeground runs on every start command; reusing NOTIFICATION_ID replaces the
        // notification instead of adding another.
        showNotification();
        timer();
        registerReceiver();
        return super.onStartCommand(intent, flags, startId);
    }

    private void registerReceiver() {
        // The flag stops a second registration when start commands repeat.
        if (isReceiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter("android.intent.action.NEW_OUTGOING_CALL");
        filter.addAction("android.intent.action.PHONE_STATE");
        // The highest priority puts this receiver ahead of others when NEW_OUTGOING_CALL is
        // delivered as an ordered broadcast.
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(callReceiver, filter);
        isReceiverRegistered = true;
    }

    /**
     * unregisterReceiver throws if callReceiver is not registered, so this expects
     * registerReceiver to have run earlier.
     */
    private void unRegisterReceiver() {
        unregisterReceiver(callReceiver);
        isReceiverRegistered = false;
    }

    /**
     * Returns false when READ_PHONE_STATE is not granted, because TelecomManager.isInCall needs
     * that permission; otherwise it reports whether any call is active.
     */
    public boolean phoneIsInUse(Context context) {
        TelecomManager systemService = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED){
            return  false;
        }
        return systemService.isInCall();
    }

    private Subscription subscribe;

    private void timer() {
        // Keeps a single live subscription, so extra start commands do not stack timers.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            return;
        }
        // Ticks every two seconds. The last observeOn moves the callback onto an io thread, so the
        // call check runs off the main thread, and any error is shown as a toast.
        subscribe = Observable.interval(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        Log.d("sky00", phoneIsInUse(getApplicationContext()) + "");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.showMessage(throwable.getMessage());
                    }
                });
    }


    /**
     * 显示当前正在进行拨号的前台通知
     */
    private void showNotification() {
        startForeground(NOTIFICATION_ID, createForegroundNotification());
    }

    /**
     * Android 8.0 and later need a notification channel, and its id must match the id given to the
     * builder. Creating a channel that already exists does not reset settings the user has
     * changed.
     */
    private Notification createForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("boss_call_phone", "boss_call_phone_service", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setSound(null, null);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager notificationManager =  (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Intent intent = new Intent(this, MainActivity.class);
        // Tapping the notification opens MainActivity. FLAG_IMMUTABLE is required for
        // PendingIntents on Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(this, "boss_call_phone")
                .setOngoing(true)
                .setContentTitle("Boss校长")
                .setContentText("当前正在进行拨号...")
                .setSmallIcon(R.drawable.appicon)
                .setContentIntent(pendingIntent)
                .build();
    }

    @Override
    public void onDestroy() {
        // The subscription is set to null, so a later start builds a fresh timer.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
            subscribe = null;
        }
        callReceiver.unListener();
        unRegisterReceiver();
        super.onDestroy();
    }
}
