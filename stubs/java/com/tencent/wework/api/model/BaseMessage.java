// Stand-in for the WeCom (WeChat Work) open SDK (com.tencent.wework.api), which cannot be had: a message
// exchanged with the WeCom app.
package com.tencent.wework.api.model;

public abstract class BaseMessage {
}
