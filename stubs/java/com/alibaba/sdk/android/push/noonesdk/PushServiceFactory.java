// Stand-in for the Aliyun cloud push SDK (com.alibaba.sdk.android.push), which cannot be had: service factory.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static CloudPushService service;

    public static void init(Context applicationContext) {
        if (service == null) {
            service = new CloudPushService(applicationContext.getApplicationContext() == null
                    ? applicationContext : applicationContext.getApplicationContext());
        }
    }

    /** Null before init(Context). */
    public static CloudPushService getCloudPushService() {
        return service;
    }
}
