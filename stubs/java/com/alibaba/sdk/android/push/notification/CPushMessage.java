// Stand-in for the Aliyun cloud push SDK (com.alibaba.sdk.android.push), which cannot be had: a pass-through
// (non-notification) push message.
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
}
