// Stand-in for the Yuntongxun ECSDK (IM cloud SDK): the VoIP call manager. No call is placed: makeCall hands out a
// call id while an account is logged in.
package com.yuntongxun.ecsdk;

public class ECVoIPCallManager {
    public enum CallType {
        VOICE, DIRECT
    }

    private int calls;

    ECVoIPCallManager() {
    }

    /** The new call's id, or null when no account is logged in or the callee is empty. */
    public synchronized String makeCall(CallType type, String called) {
        if (ECDevice.getUserId() == null || called == null || called.length() == 0) {
            return null;
        }
        calls++;
        return "call" + calls;
    }
}
