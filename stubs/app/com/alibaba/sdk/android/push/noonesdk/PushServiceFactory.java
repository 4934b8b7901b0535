// Stand-in for Alibaba cloud push's com.alibaba.sdk.android.push.noonesdk.PushServiceFactory. No
// push server is reached: registering succeeds (later, on the main thread) and the device id is
// a local one, made once and kept in the app's preferences so that it stays the same.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class PushServiceFactory {
    private static CloudPushService sService;

    public static void init(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences("cloud_push_stand_in", Context.MODE_PRIVATE);
        String deviceId = prefs.getString("deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("deviceId", deviceId).apply();
        }
        final String id = deviceId;
        sService = new CloudPushService() {
            // Context is ignored and onFailed is never called; the real service reports
            // registration errors there.
            @Override
            public void register(Context context, final CommonCallback callback) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess("success");
                    }
                });
            }

            @Override
            public String getDeviceId() {
                return id;
            }
        };
    }

    public static CloudPushService getCloudPushService() {
        return sService;
    }
}
