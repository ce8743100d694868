// Stand-in for the Yuntongxun ECSDK (IM cloud SDK): the VoIP call manager. No call is placed: makeCall hands out a
// call id while an account is logged in and records the call.
package com.yuntongxun.ecsdk;

import java.util.ArrayList;
import java.util.List;

public class ECVoIPCallManager {
    public enum CallType {
        VOICE, DIRECT
    }

    private final List<String> calls = new ArrayList<>();

    ECVoIPCallManager() {
    }

    /** The new call's id, or null when no account is logged in or the callee is empty. */
    public synchronized String makeCall(CallType type, String called) {
        if (ECDevice.getUserId() == null || called == null || called.length() == 0) {
            return null;
        }
        calls.add(type + ":" + called);
        return "call" + calls.size();
    }

    /** The calls made in this run, as "TYPE:callee". */
    public synchronized List<String> getCalls() {
        return new ArrayList<>(calls);
    }
}
