// Stand-in for the Aliyun cloud push SDK (com.alibaba.sdk.android.push), which cannot be had: result callback.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
