// Stand-in for the Aliyun cloud push SDK (com.alibaba.sdk.android.push), which cannot be had: the push service.
// Registration always succeeds; the device id is generated once and kept in the app's preferences.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class CloudPushService {
    private final Context context;

    public CloudPushService(Context context) {
        this.context = context;
    }

    public void register(Context ctx, CommonCallback callback) {
        callback.onSuccess("success");
    }

    public String getDeviceId() {
        SharedPreferences sp = context.getSharedPreferences("cloud_push_stub", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
