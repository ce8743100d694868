package com.zalvetra.gifview;

import android.os.Looper;

/**
 * Runs work on the main thread through one shared {@link IPHandler}.
 */
public class IPHandlerProxy {
    private static IPHandler handler;

    /**
     * Runs at once when already on the main thread, otherwise posts to it.
     */
    public static void runOnUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        synchronized (IPHandlerProxy.class) {
            if (handler == null) {
                handler = new IPHandler(null);
            }
        }
        handler.post(runnable);
    }
}
