// Stand-in for the Yuntongxun ECSDK (IM cloud SDK): the result of an SDK call, errorCode 200 meaning success.
package com.yuntongxun.ecsdk;

public class ECError {
    public static final int SUCCESS = 200;

    public int errorCode;
    public String errorMsg;

    public ECError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public static ECError ok() {
        return new ECError(SUCCESS, "");
    }

    @Override
    public String toString() {
        return "ECError[" + errorCode + "] " + errorMsg;
    }
}
