// Stand-in for the Yuntongxun ECSDK (IM cloud SDK), which cannot be had: the device entry point. The cloud is
// replaced by in-memory state: initial() succeeds, login() with valid params connects (CONNECTING, then
// CONNECT_SUCCESS with error 200) and invalid ones fail (CONNECT_FAILED), logout() disconnects. Listeners are
// called on the main thread, as the SDK does.
package com.yuntongxun.ecsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ECDevice {
    public enum ECConnectState {
        CONNECTING, CONNECT_FAILED, CONNECT_SUCCESS
    }

    public interface InitListener {
        void onInitialized();

        void onError(Exception e);
    }

    public interface OnECDeviceConnectListener {
        void onConnectState(ECConnectState state, ECError error);
    }

    public interface OnLogoutListener {
        void onLogout();
    }

    private static final Handler UI = new Handler(Looper.getMainLooper());
    private static boolean initialized;
    private static OnECDeviceConnectListener connectListener;
    private static String userId;
    private static ECGroupManager groupManager;
    private static ECVoIPCallManager voIPCallManager;

    public static void initial(Context ctx, final InitListener listener) {
        initialized = true;
        if (listener != null) {
            UI.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInitialized();
                }
            });
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void unInitial() {
        initialized = false;
        userId = null;
        connectListener = null;
    }

    public static void setOnDeviceConnectListener(OnECDeviceConnectListener listener) {
        connectListener = listener;
    }

    public static void login(ECInitParams params) {
        if (!initialized || params == null || !params.validate()) {
            notifyState(ECConnectState.CONNECT_FAILED, new ECError(171139, "invalid login params"));
            return;
        }
        userId = params.getUserid();
        notifyState(ECConnectState.CONNECTING, ECError.ok());
        notifyState(ECConnectState.CONNECT_SUCCESS, ECError.ok());
    }

    public static void logout(final OnLogoutListener listener) {
        userId = null;
        if (listener != null) {
            UI.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLogout();
                }
            });
        }
    }

    /** The IM account logged in, or null. */
    public static String getUserId() {
        return userId;
    }

    public static synchronized ECGroupManager getECGroupManager() {
        if (groupManager == null) {
            groupManager = new ECGroupManager();
        }
        return groupManager;
    }

    public static synchronized ECVoIPCallManager getECVoIPCallManager() {
        if (voIPCallManager == null) {
            voIPCallManager = new ECVoIPCallManager();
        }
        return voIPCallManager;
    }

    private static void notifyState(final ECConnectState newState, final ECError error) {
        UI.post(new Runnable() {
            @Override
            public void run() {
                if (connectListener != null) {
                    connectListener.onConnectState(newState, error);
                }
            }
        });
    }
}
