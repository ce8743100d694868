package com.quanodex.platform.work.PhonRecorder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.telephony.TelephonyManager;

import com.quanodex.platform.work.PhonRecorder.RecorderUtil;
import com.quanodex.platform.work.PhonRecorder.RememberMe;
import com.quanodex.platform.work.PhonRecorder.entity.PhoneNumberEntity;
import com.quanodex.platform.work.PhonRecorder.service.EmptyCallService;
import com.quanodex.platform.work.PhonRecorder.service.UploadPhoneCallService;
import com.quanodex.platform.work.XBEventBuss;
import com.quanodex.platform.work.entity.LocalCallDurationEntity;
import com.quanodex.platform.work.entity.PhoneCallRecorderEntity;
import com.quanodex.platform.work.utils.daoUtil.PhoneCallRecorderDaoUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 去电及通话状态广播: 接通时按最近保存的拨号信息开始录音, 挂断时保存通话记录并启动录音上传
 */
public class CallReceiver extends BroadcastReceiver {

    private PhoneCallRecorderEntity recorder;
    private MediaRecorder mediaRecorder;
    private long offHookTime;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            RememberMe.getIns(context).setPhoneCallNo(intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
            return;
        }
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            onCallStart(context);
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            onCallEnd(context);
        }
    }

    private void onCallStart(Context context) {
        if (recorder != null) {
            return;
        }
        PhoneNumberEntity phoneNumber = RememberMe.getIns(context).getLastestPhoneCallInfo();
        if (phoneNumber == null) {
            return;
        }
        recorder = new PhoneCallRecorderEntity(null, phoneNumber.getRecordId(), phoneNumber.getTempRecordId(), phoneNumber.getPhoneNumber(),
                RecorderUtil.getCurrentTime(), null, phoneNumber.getPhoneCallType(), phoneNumber.getAcceptorId(), phoneNumber.getAcceptorType(), null, null, "NOT_ACCEPT");
        offHookTime = System.currentTimeMillis();
        startRecord();
    }

    private void startRecord() {
        String path = RecorderUtil.getRecordFilePath(recorder);
        new File(RecorderUtil.getRecordDirectory()).mkdirs();
        try {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(path);
            mediaRecorder.prepare();
            mediaRecorder.start();
            recorder.setPath(path);
        } catch (Exception e) {
            e.printStackTrace();
            stopRecord();
        }
    }

    private void stopRecord() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    private void onCallEnd(Context context) {
        if (recorder == null) {
            return;
        }
        stopRecord();
        recorder.setDuration(String.valueOf((System.currentTimeMillis() - offHookTime) / 1000));
        PhoneCallRecorderDaoUtil.insertEntity(recorder);
        RememberMe.getIns(context).clearLatestPhoneCallInfo();
        RememberMe.getIns(context).clearPhoneCallNo();
        EventBus.getDefault().postSticky(new LocalCallDurationEntity(recorder, true));
        XBEventBuss.getLocalCallDuration.send(recorder);
        recorder = null;
        context.startService(new Intent(context, UploadPhoneCallService.class));
        context.stopService(new Intent(context, EmptyCallService.class));
    }

    /**
     * 服务结束时停止尚未结束的录音
     */
    public void unListener() {
        stopRecord();
        recorder = null;
    }
}
