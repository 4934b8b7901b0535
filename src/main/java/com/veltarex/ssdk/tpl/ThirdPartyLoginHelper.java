/*
 * Runs a ShareSDK user-info request for QQ, Sina Weibo or WeChat and turns its outcome into a
 * ThirdPartyLoginBean or a failure for the listener. A login call hands the platform to authorize,
 * which registers this object as the platform's action listener and asks for the user's profile.
 * The three platform callbacks forward only user-info actions, each as a Message holding a code
 * and the platform name. handleMessage then runs on the thread that built the helper. It shows a
 * toast and calls the listener, and on success it reads the profile fields from the platform's
 * PlatformDb.
 */
package com.veltarex.ssdk.tpl;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import g.api.tools.AppTools;

import java.util.HashMap;

/**
 * 第三方登陆<br/>
 * 新浪、微信、QQ
 */
public class ThirdPartyLoginHelper implements Handler.Callback, PlatformActionListener {
    /**
     * Created in the constructor on the calling thread's Looper, so the constructor must run on a
     * thread that has one, normally the UI thread.
     */
    private Handler handler;
    private Activity activity;
    /**
     * May be null; toasts are still shown and only the callbacks are skipped.
     */
    private ThirdPartyLoginListener listener;

    /**
     *
     * @param listener 第三方登陆监听
     */
    public ThirdPartyLoginHelper(Activity activity, ThirdPartyLoginListener listener) {
        this.activity = activity;
        this.listener = listener;
        // The SDK is initialized here so that the getPlatform calls in the login methods work.
        ShareSDK.initSDK(activity);
        handler = new Handler(this);
    }

    public void loginQq() {
        authorize(ShareSDK.getPlatform(QQ.NAME));
    }

    public void loginWeibo() {
        authorize(ShareSDK.getPlatform(SinaWeibo.NAME));
    }

    public void loginWechat() {
        authorize(ShareSDK.getPlatform(Wechat.NAME));
    }

    private void authorize(Platform plat) {
        // A platform the SDK does not return yields null, and the request is dropped silently, so
        // the listener hears nothing.
        if (plat == null) {
            return;
        }
        plat.setPlatformActionListener(this);
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(true);
        // 获取用户资料
        plat.showUser(null);
    }

    @Override
    @Deprecated
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Only the user-info action started by showUser is forwarded; code 31 carries the platform
        // name and the result map, though handleMessage reads the profile from the platform's
        // PlatformDb instead of the map.
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = Message.obtain();
            msg.what = 31;
            msg.obj = new Object[]{platform.getName(), res};
            handler.sendMessage(msg);
        }
    }

    @Override
    @Deprecated
    public void onError(Platform platform, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = Message.obtain();
            msg.what = 21;
            msg.obj = new Object[]{platform.getName()};
            handler.sendMessage(msg);
            // The stored authorization for the failed platform is removed after code 21 is posted,
            // and that message carries only the name.
            platform.removeAccount();
        }
        t.printStackTrace();
    }

    @Override
    @Deprecated
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            // A cancel carries no platform name, so the handler cannot tell which platform was
            // cancelled.
            handler.sendEmptyMessage(11);
        }
    }

    @Override
    @Deprecated
    public boolean handleMessage(Message msg) {
        // Codes 21 (error), 11 (cancel) and 31 (success) are the only ones this class sends; any
        // other code also counts as a failure.
        switch (msg.what) {
            case 21:
                String name = (String) ((Object[]) msg.obj)[0];
                // An error from WeChat is reported as the app being missing, and an error from any
                // other platform as a busy network.
                if (name.equals(Wechat.NAME)) {
                    AppTools.showToast(activity, "授权操作不能进行，请确保您已安装微信");
                } else {
                    AppTools.showToast(activity, "网络繁忙，请稍后再试");
                }
                if (listener != null) {
                    listener.onLoginFailed();
                }
                break;
            case 11:
                AppTools.showToast(activity, "授权操作已取消");
                if (listener != null) {
                    listener.onLoginFailed();
                }
                break;
            case 31:
                AppTools.showToast(activity, "授权成功…");
                String name_ok = (String) ((Object[]) msg.obj)[0];
                if (listener != null) {
                    // The bean starts with platformName set to the SDK name; each known branch
                    // overwrites it from the PlatformDb, so an unrecognised name leaves only this
                    // field filled.
                    ThirdPartyLoginBean login_bean = new ThirdPartyLoginBean();
                    login_bean.platformName = name_ok;
                    if (name_ok.equals(Wechat.NAME)) {
                        Wechat wechat = (Wechat) ShareSDK.getPlatform(name_ok);
                        PlatformDb wechatDb = wechat.getDb();
                        if (wechatDb.getUserGender() != null) {
                            // Gender "m" maps to BOY (1) and anything else to GIRL (0); a null
                            // gender leaves sex at its default 0, the same value as GIRL.
                            login_bean.sex = wechatDb.getUserGender().equals("m") ? ThirdPartyLoginBean.BOY : ThirdPartyLoginBean.GIRL;
                        }
                        login_bean.header = wechatDb.getUserIcon();
                        login_bean.nickname = wechatDb.getUserName();
                        login_bean.userId = wechatDb.getUserId();
                        login_bean.token = wechatDb.getToken();
                        login_bean.tokenSecret = wechatDb.getTokenSecret();
                        login_bean.platformName = wechatDb.getPlatformNname();
                        login_bean.platformType = "weixin";
                    } else if (name_ok.equals(QQ.NAME)) {
                        QQ qq = (QQ) ShareSDK.getPlatform(name_ok);
                        PlatformDb qq_db = qq.getDb();
                        if (qq_db.getUserGender() != null) {
                            login_bean.sex = qq_db.getUserGender().equals("m") ? ThirdPartyLoginBean.BOY : ThirdPartyLoginBean.GIRL;
                        }
                        login_bean.header = qq_db.getUserIcon();
                        // A QQ avatar URL ending in "/40" has its last two characters replaced by
                        // "100", so ".../abc/40" becomes ".../abc/100".
                        if (login_bean.header.endsWith("/40")) {
                            login_bean.header = login_bean.header.substring(0, login_bean.header.length() - 2) + "100";
                        }
                        login_bean.nickname = qq_db.getUserName();
                        login_bean.userId = qq_db.getUserId();
                        login_bean.token = qq_db.getToken();
                        login_bean.tokenSecret = qq_db.getTokenSecret();
                        login_bean.platformName = qq_db.getPlatformNname();
                        login_bean.platformType = "qq";
                    } else if (name_ok.equals(SinaWeibo.NAME)) {
                        SinaWeibo weibo = (SinaWeibo) ShareSDK.getPlatform(name_ok);
                        PlatformDb weibo_db = weibo.getDb();
                        if (weibo_db.getUserGender() != null) {
                            login_bean.sex = weibo_db.getUserGender().equals("m") ? ThirdPartyLoginBean.BOY : ThirdPartyLoginBean.GIRL;
                        }
                        login_bean.header = weibo_db.getUserIcon();
                        login_bean.nickname = weibo_db.getUserName();
                        login_bean.userId = weibo_db.getUserId();
                        login_bean.token = weibo_db.getToken();
                        login_bean.tokenSecret = weibo_db.getTokenSecret();
                        login_bean.platformName = weibo_db.getPlatformNname();
                        login_bean.platformType = "sinaweibo";
                    }
                    listener.onLoginSuccess(login_bean);
                }
                break;
            default:
                if (listener != null) {
                    listener.onLoginFailed();
                }
                break;
        }
        return false;
    }
}
