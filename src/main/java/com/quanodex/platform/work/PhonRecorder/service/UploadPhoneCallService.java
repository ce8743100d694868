/*
 * Runs upload handlers chosen by the "key_upload_type" extra. The value "multi" releases every
 * existing handler and starts one UploadPhoneCallMultiHandler. Any other value, including a
 * missing extra, adds a new single handler to a list, and earlier single handlers keep running. On
 * destroy all handlers are released, and a ResetUploadCallRecordEntity(true) event is posted on
 * EventBus unless the last start was a batch upload.
 */
package com.quanodex.platform.work.PhonRecorder.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.prileria.android.utils.CollectionUtils;
import com.quanodex.platform.work.entity.ResetUploadCallRecordEntity;
import com.quanodex.platform.work.uploadHandler.IUploadHandler;
import com.quanodex.platform.work.uploadHandler.UploadPhoneCallMultiHandler;
import com.quanodex.platform.work.uploadHandler.UploadPhoneCallSingleHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 电话录音上传服务
 */
public class UploadPhoneCallService extends Service {

    public static final String KEY_UPLOAD_TYPE = "key_upload_type";
    private List<IUploadHandler> handlers;
    private UploadPhoneCallMultiHandler multiHandler;
    private String uploadType;


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // A null intent, which Android passes when it restarts a sticky service, starts nothing.
        if (intent != null) {
            IUploadHandler uploadHandler;
            uploadType = intent.getStringExtra(KEY_UPLOAD_TYPE);
            if ("multi".equals(uploadType)) {
                // Batch mode releases the single handlers too, so a batch never runs alongside
                // per-call uploads.
                releaseSingle();
                releaseMulti();
                uploadHandler = new UploadPhoneCallMultiHandler(this);
                multiHandler = (UploadPhoneCallMultiHandler) uploadHandler;
            } else {
               // releaseSingle sets the list to null, so it is created again here on the first
               // single start after a release.
               if ( null==handlers) {handlers = new ArrayList<>();}
                // A running batch is stopped before a single upload begins.
                releaseMulti();
                uploadHandler = new UploadPhoneCallSingleHandler(this);
                handlers.add(uploadHandler);
            }
            uploadHandler.start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        releaseSingle();
        releaseMulti();
        // uploadType holds only the latest start's value; for example, "multi" followed by a plain
        // start still posts the reset event.
        if (!"multi".equals(uploadType)) {
            //如果已采用批量上传的这里就不需要重置批量标记
            EventBus.getDefault().post(new ResetUploadCallRecordEntity(true));
        }
        super.onDestroy();
    }

    //释放单个处理
    private void releaseSingle() {
        if (!CollectionUtils.isEmpty(handlers)) {
            for (IUploadHandler handler : handlers) {
                handler.release();
            }
        }
        // Set to null even when the list was empty, so onStartCommand has to create it again.
        handlers=null;
    }

    //释放批量处理
    private void releaseMulti() {
        if (multiHandler !=null){
            multiHandler.release();
        }
        multiHandler=null;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
