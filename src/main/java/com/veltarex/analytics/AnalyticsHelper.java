/*
 * Static wrappers around Umeng's MobclickAgent that report page views and social logins. Page
 * starts and ends are keyed by the runtime class name or a caller-given string, so each start call
 * should be matched by the end call with the same key. The activity variants also drive Umeng's
 * session through onResume and onPause. reportSocialEvent turns a ShareSDK platform name into
 * Umeng's media type before reporting.
 */
package com.veltarex.analytics;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.social.UMPlatformData;

import api.app.AbsBaseApplication;

public class AnalyticsHelper extends g.api.app.analytics.BaseAnalytics {
    /**
     * Turns off Umeng's uncaught exception capture in debuggable builds.
     */
    public static void configureCrashCatch(Context context) {
        if (AbsBaseApplication.debuggable) {
            MobclickAgent.setCatchUncaughtExceptions(false);
        }
    }

    /**
     * Log the activity duration.
     *
     * @param track if track for activity duration
     */
    public static void setActivityDurationTrack(boolean track) {
        MobclickAgent.openActivityDurationTrack(track);
    }

    /**
     * Starts a page for the fragment, only while it is attached to an activity.
     */
    public static void startFragmentPage(Fragment f) {
        // A detached fragment returns null from getActivity, so nothing is reported; the key is
        // the runtime class name, so each subclass is counted as its own page.
        if (f != null && f.getActivity() != null) {
            MobclickAgent.onPageStart(f.getClass().getName());
        }
    }

    /**
     * Ends the fragment's page, only while it is attached to an activity.
     */
    public static void endFragmentPage(Fragment f) {
        if (f != null && f.getActivity() != null) {
            MobclickAgent.onPageEnd(f.getClass().getName());
        }
    }

    /**
     * Call from the activity's onResume and pair with endActivityPage in onPause, since both use
     * the class name as the page key and drive the session calls.
     */
    public static void startActivityPage(Activity a) {
        if (a != null) {
            MobclickAgent.onPageStart(a.getClass().getName());
            MobclickAgent.onResume(a);
        }
    }

    /**
     * Ends the page under the same class-name key used by startActivityPage, then closes the
     * session with onPause.
     */
    public static void endActivityPage(Activity a) {
        if (a != null) {
            MobclickAgent.onPageEnd(a.getClass().getName());
            MobclickAgent.onPause(a);
        }
    }

    /**
     * A null name is ignored; the same string must later go to endPage for the two to match.
     */
    public static void startPage(String customName) {
        if (customName != null) {
            MobclickAgent.onPageStart(customName);
        }
    }

    public static void endPage(String customName) {
        if (customName != null) {
            MobclickAgent.onPageEnd(customName);
        }
    }

    /**
     * Reports a login or bind on a known share platform for the given user. For example, when
     * platform equals Wechat.NAME the data is sent as WEIXIN_FRIENDS with the given uid and name.
     */
    public static void reportSocialEvent(Context context, String platform, String uid, String name) {
        try {
            UMPlatformData.UMedia umMedia = null;
            if (platform.equals(QQ.NAME)) {
                umMedia = UMPlatformData.UMedia.TENCENT_QQ;
            } else if (platform.equals(QZone.NAME)) {
                umMedia = UMPlatformData.UMedia.TENCENT_QZONE;
            } else if (platform.equals(SinaWeibo.NAME)) {
                umMedia = UMPlatformData.UMedia.SINA_WEIBO;
            } else if (platform.equals(Wechat.NAME)) {
                umMedia = UMPlatformData.UMedia.WEIXIN_FRIENDS;
            } else if (platform.equals(WechatMoments.NAME)) {
                umMedia = UMPlatformData.UMedia.WEIXIN_CIRCLE;
            }
            // Platforms outside the five checked names are not reported at all.
            if (umMedia == null) {
                return;
            }
            UMPlatformData data = new UMPlatformData(umMedia, uid);
            data.setName(name);
            MobclickAgent.onSocialEvent(context, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
