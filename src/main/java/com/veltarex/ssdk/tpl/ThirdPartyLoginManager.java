/*
 * Clears a ShareSDK platform's stored authorization by name. The constructor initializes the SDK,
 * and a name that yields no platform is ignored silently.
 */
package com.veltarex.ssdk.tpl;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * 登出(移除授权)管理
 */
public class ThirdPartyLoginManager {

    public ThirdPartyLoginManager(Context context) {
        ShareSDK.initSDK(context);
    }

    /**
     * 移除指定平台的授权
     */
    public void logout(String platformName) {
        removePlatformAccount(ShareSDK.getPlatform(platformName));
    }

    private void removePlatformAccount(Platform plat) {
        if (plat == null) {
            return;
        }
        plat.removeAccount();
    }
}
