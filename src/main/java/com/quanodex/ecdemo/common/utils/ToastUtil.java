package com.quanodex.ecdemo.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.quanodex.ecdemo.common.CCPAppManager;

/**
 * Short toasts of the app. Callable from any thread: the toast is shown on the main thread.
 */
public class ToastUtil {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void showMessage(final String msg) {
        showMessage(msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(final String msg, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(CCPAppManager.getContext(), msg, duration).show();
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CCPAppManager.getContext(), msg, duration).show();
            }
        });
    }

    public static void showMessage(int resId) {
        showMessage(CCPAppManager.getContext().getString(resId));
    }
}
