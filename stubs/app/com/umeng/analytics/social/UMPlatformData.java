// Stand-in for Umeng analytics' com.umeng.analytics.social.UMPlatformData: a social sign-in to
// report (the MobclickAgent stand-in reports nothing, so nothing is kept).
package com.umeng.analytics.social;

public class UMPlatformData {
    public enum UMedia {
        TENCENT_QQ, TENCENT_QZONE, SINA_WEIBO, WEIXIN_FRIENDS, WEIXIN_CIRCLE
    }

    public UMPlatformData(UMedia media, String uid) {
    }

    public void setName(String name) {
    }
}
