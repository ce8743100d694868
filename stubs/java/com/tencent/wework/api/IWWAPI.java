// Stand-in for the WeCom (WeChat Work) open SDK (com.tencent.wework.api): the API object.
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public interface IWWAPI {
    boolean registerApp(String schema);

    boolean isWWAppInstalled();

    /** True if the message was handed to the WeCom app. */
    boolean sendMessage(BaseMessage message, IWWAPIEventHandler handler);
}
