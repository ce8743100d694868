// Stand-in for the WeCom (WeChat Work) open SDK (com.tencent.wework.api): the login message; the project only
// tests answers against its Resp type.
package com.tencent.wework.api.model;

public class WWAuthMessage {
    public static class Resp extends BaseMessage {
    }
}
