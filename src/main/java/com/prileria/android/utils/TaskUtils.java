/*
 * Null-tolerant helpers that stop or release Android and Java resources: AsyncTasks, timers and
 * countdowns, streams and bitmaps, plus a main-thread check. Each helper returns quietly on null,
 * and where the underlying call can throw it swallows the exception, so teardown code can call
 * several in a row without guarding each one.
 */
package com.prileria.android.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TaskUtils {
    private static final String TAG = "TaskUtils";

    public static void stop(AsyncTask task, String prefix) {
        // Tasks already cancelled or finished are skipped, so neither log line is written for
        // them; cancel(true) also asks that a running background thread be interrupted.
        if (task != null && !task.isCancelled() && !AsyncTask.Status.FINISHED.equals(task.getStatus())) {
            if (task.cancel(true)) {
                MyLog.w(TAG, prefix + " stop task success " + task.getClass().getName());
            } else {
                MyLog.e(TAG, prefix + " stop task failure " + task.getStatus().name() + " " + task.getClass().getName());
            }
        }
    }

    /**
     * Each task is stopped with the same prefix, then the list is emptied so the caller keeps no
     * references to the stopped tasks.
     */
    public static void stop(List<? extends AsyncTask> tasks, String prefix) {
        if (tasks == null) {
            return;
        }
        for (AsyncTask task : tasks) {
            stop(task,prefix);
        }
        tasks.clear();
    }


    public static boolean isMainThread() {
        // The main looper's thread is the UI thread, so a plain identity comparison is enough.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            return true;
        }
        return false;
    }


    public static void onDestroy(IDestroy destroy) {
        if (destroy != null) {
            destroy.onDestroy();
            MyLog.w(TAG, "ondestroy " + destroy.getClass().getName());
        }
    }



    public static void stop(java.util.Timer timer){
        if(timer != null){
            timer.cancel();
        }
    }

    public static void stop(java.util.TimerTask task) {
        if (task != null) {
            task.cancel();
        }
    }

    public static void stop(CountDownTimer task) {
        if (task != null) {
            task.cancel();
        }

    }

    public static void closeSafe(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
                //close safely
            }
        }
    }

    public static void closeSafe(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (Exception e) {
                //close safely
            }
        }
    }

    public static void recycle(Bitmap bitmap){
        // Already-recycled bitmaps are skipped so recycle is not called twice.
        if(bitmap != null && !bitmap.isRecycled()){
            try {
                bitmap.recycle();
            }catch (Exception e){
                //recycle safely
            }
        }
    }
}
