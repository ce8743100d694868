// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which cannot be had: engine init result (0 = success).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
