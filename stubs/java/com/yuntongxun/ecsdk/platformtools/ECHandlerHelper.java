// Stand-in for the Yuntongxun ECSDK (IM cloud SDK): its helper that runs work on the UI thread or a worker thread.
package com.yuntongxun.ecsdk.platformtools;

import android.os.Handler;
import android.os.Looper;

public class ECHandlerHelper {
    private static final Handler UI = new Handler(Looper.getMainLooper());

    public static void postDelayedRunnOnUI(Runnable r, long delayMillis) {
        UI.postDelayed(r, delayMillis);
    }

    public void postRunnOnThead(Runnable r) {
        new Thread(r, "ECHandlerHelper").start();
    }
}
