/*
 * Shows the upload progress of one recording as a system notification, keyed by the recorder's id
 * so that each recording gets its own entry. buildNotification must run first, because it creates
 * the builder that updateProgress and error reuse. Each later call edits that builder and posts it
 * again under the same id, which replaces the shown notification instead of adding a new one.
 */
package com.quanodex.platform.work.uploadHandler;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;

import androidx.core.app.NotificationCompat;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.PhoneCallRecorderEntity;

public class UploadProgressNotification {
    private final long notificationId;
    private NotificationCompat.Builder builder;
    private final PhoneCallRecorderEntity recorder;
    private final Context context;

    public UploadProgressNotification( PhoneCallRecorderEntity recorder, Context context) {
        this.recorder = recorder;
        this.context = context;
        // NotificationManager takes an int id, so every call below casts this long and keeps only
        // its low 32 bits.
        this.notificationId = recorder.getId();
    }
    public void buildNotification() {
        builder = new NotificationCompat.Builder(context, "xuebang");
        builder.setSmallIcon(R.drawable.appicon);
        builder.setContentTitle(recorder.getNum());
        builder.setContentText("正在上传");
        final NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A maximum of 100 with indeterminate off makes progress a percentage, starting at 0.
        builder.setProgress(100, 0, false);
        manager.notify((int) notificationId, builder.build());

    }

    public void updateProgress(int progress) {
        builder.setProgress(100, progress, false);
        final NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // At exactly 100 the text switches to the finished message. The notify at the end still
        // posts it, and the notification is removed 500 ms later. new Handler() binds to the
        // calling thread's looper, so that thread needs one.
        if (progress == 100) {
            builder.setContentText("上传完毕");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    manager.cancel((int) notificationId);
                }
            },500);

        }else {
            builder.setContentText("已上传"+progress+"%");
        }


        manager.notify((int) notificationId, builder.build());
    }
    /**
     * Only the text changes, so the bar keeps its last progress value.
     */
    public void error(){
        builder.setContentText("上传出错");
        final NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify((int) notificationId, builder.build());
    }
    public void cancel() {
        final NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel((int) notificationId);
    }
}
