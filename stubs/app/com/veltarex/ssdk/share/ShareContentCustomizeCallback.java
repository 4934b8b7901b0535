package com.veltarex.ssdk.share;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for the share SDK's one-key-share content callback (relocated into this package):
 * called with the platform and its share parameters just before sharing.
 */
public interface ShareContentCustomizeCallback {
    void onCustomize(Platform platform, Platform.ShareParams paramsToShare);
}
