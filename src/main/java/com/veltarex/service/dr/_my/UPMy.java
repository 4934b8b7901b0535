/*
 * Sends statistics queries and share records to the business endpoints. Each method builds a JSON
 * body, merges it with base parameters from a Context, and passes the resulting HttpRequest to one
 * of UP's send overloads. Both share methods map a share platform name to the same short code and
 * send with a null callback, so their callers get no result back. getInstance creates the single
 * instance lazily and resets the host key to "business" on every call.
 */
package com.veltarex.service.dr._my;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.veltarex.appPlatform.App;
import com.veltarex.appPlatform.dr._home.HomeStatisticsBean;
import com.veltarex.service.dr.UP;
import com.veltarex.service.util.GsonCallBack;

import g.api.tools.ghttp.HttpRequest;
import g.api.tools.ghttp.RequestParams;

/**
 * Singleton client for "business" endpoints; each getInstance sets the host key to its own.
 */
public class UPMy extends UP {
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile UPMy instance;

    private UPMy() {
    }

    public static UPMy getInstance() {
        if (instance == null) {
            synchronized (UPMy.class) {
                if (instance == null) {
                    instance = new UPMy();
                }
            }
        }
        // Runs on every call, so even an existing instance switches the host key to "business".
        App.setHostKey(App.instance.getApplicationContext(), "business");
        return instance;
    }

    /**
     * 首页统计
     *
     * @param context
     */
    public void homeStatistics(Context context, RequestParams jsonParams, GsonCallBack<HomeStatisticsBean> callBack) {
        // A null filter becomes an empty RequestParams, so the request still goes out with no
        // filter fields.
        if (null == jsonParams) {
            jsonParams = new RequestParams();
        }
        HttpRequest params = getRequestData("safe/query/statistics/count",
                getJsonContentParams(getBaseParams(context), jsonParams.toString()));
        send(params, callBack);
    }

    /**
     * 个人中心统计
     *
     * @param gsonCallBack
     */
    public void info_common(Context context, final GsonCallBack<InfoCommonBean> gsonCallBack) {
        RequestParams jsonParams = new RequestParams();
        // Base parameters come from the callback's context, so gsonCallBack must not be null.
        HttpRequest params = getRequestData("my/info/common",
                getJsonContentParams(getBaseParams(gsonCallBack.getContext()), jsonParams.toString()));
        send(true, params, gsonCallBack);
    }

    /**
     * 添加分享获取积分
     *
     * @param context
     */
    public void score_sharesendscore(Context context, String shareName) {

        // Stays empty for any share name not listed below, and the request is still sent with that
        // empty platform. For example, QQ.NAME gives "qq" and WechatMoments.NAME gives "friend".
        String into = "";
        if (QQ.NAME.equals(shareName)) { // 表示QQ好友
            into = "qq";
        } else if (Wechat.NAME.equals(shareName)) { // 表示微信好友
            into = "wx";
        } else if (WechatMoments.NAME.equals(shareName)) { // 表示微信朋友圈
            into = "friend";
        } else if (QZone.NAME.equals(shareName)) { // 表示QQ空间
            into = "qzone";
        } else if (SinaWeibo.NAME.equals(shareName)) { // 表示新浪微博
            into = "wb";
        } else if (ShortMessage.NAME.equals(shareName)) { // 表示短信
            into = "msm";
        }

        RequestParams params = new RequestParams();
        params.put("platform", into);
        HttpRequest requestParams = getRequestData("my/score/sharesendscore",
                getJsonContentParams(getBaseParams(context), params.toString()));
        send(requestParams, null);
    }

    /**
     * 添加一条分享数据
     *
     * @param context
     */
    public void shareinto_add(Context context, String shareName,
                              String playBillid, String shareType,
                              String content) {

        // Same name-to-code mapping as score_sharesendscore, sent here under the key into.
        String into = "";
        if (QQ.NAME.equals(shareName)) { // 表示QQ好友
            into = "qq";
        } else if (Wechat.NAME.equals(shareName)) { // 表示微信好友
            into = "wx";
        } else if (WechatMoments.NAME.equals(shareName)) { // 表示微信朋友圈
            into = "friend";
        } else if (QZone.NAME.equals(shareName)) { // 表示QQ空间
            into = "qzone";
        } else if (SinaWeibo.NAME.equals(shareName)) { // 表示新浪微博
            into = "wb";
        } else if (ShortMessage.NAME.equals(shareName)) { // 表示短信
            into = "msm";
        }

        RequestParams params = new RequestParams();
        // playBillid goes out as bizid, shareType as biztype and content as url.
        params.put("into", into);
        params.put("bizid", playBillid);
        params.put("biztype", shareType);
        params.put("url", content);

        HttpRequest requestParams = getRequestData("shareinto/add",
                getJsonContentParams(getBaseParams(context), params.toString()));
        send(requestParams, null);
    }
}
