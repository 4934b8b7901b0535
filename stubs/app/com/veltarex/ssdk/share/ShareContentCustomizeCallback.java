// Stand-in for the share SDK's one-key-share content callback (relocated into this package):
// called with the platform and its share parameters just before sharing.
package com.veltarex.ssdk.share;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onCustomize(Platform platform, Platform.ShareParams paramsToShare);
}
