// Stand-in for the WeCom (WeChat Work) open SDK (com.tencent.wework.api): receives the WeCom app's answers.
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public interface IWWAPIEventHandler {
    void handleResp(BaseMessage resp);
}
