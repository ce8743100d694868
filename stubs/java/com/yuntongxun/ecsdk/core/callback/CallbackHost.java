// Stand-in for the Yuntongxun ECSDK (IM cloud SDK): the host of an SDK callback, as BridgeCallback reads it.
package com.yuntongxun.ecsdk.core.callback;

public interface CallbackHost {
    /** Whether the callback message being handled is a VoIP one. */
    boolean isVoipCallbackMsg();
}
