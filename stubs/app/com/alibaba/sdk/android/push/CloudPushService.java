// Stand-in for Alibaba cloud push's com.alibaba.sdk.android.push.CloudPushService (a push
// service, not rebuilt): registering the device, and its device id.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    String getDeviceId();
}
