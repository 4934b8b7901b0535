/*
 * Singleton request builder for the common-function service. Each method sends a JSON body under
 * the shared auth headers to a relative path through UP.send, which skips the login check.
 * getInstance also stores "CommonFunction" as the app's host key on every call, so URL resolution
 * in UP sees that key.
 */
package com.veltarex.service.dr._commonfunction;

import android.content.Context;

import com.veltarex.appPlatform.App;
import com.veltarex.appPlatform.dr._news.NewsBeanList;
import com.veltarex.appPlatform.dr._home.HomeHeadNewsDetailBean;
import com.veltarex.service.dr.UP;
import com.veltarex.service.util.GsonCallBack;

import g.api.tools.ghttp.HttpRequest;
import g.api.tools.ghttp.RequestParams;

public class UPCommonFunction extends UP {

    private UPCommonFunction() {
    }

    private volatile static UPCommonFunction instance;

    /**
     * Double-checked locking on the volatile field creates the instance only once; the host key is
     * written outside the lock on every call.
     */
    public static UPCommonFunction getInstance() {
        if (instance == null) {
            synchronized (UPCommonFunction.class) {
                if (instance == null) {
                    instance = new UPCommonFunction();
                }
            }
        }
        App.setHostKey(App.instance.getApplicationContext(), "CommonFunction");
        return instance;
    }

    /**
     * 获取新闻列表
     */
    public void getStoreNewsList(Context context, RequestParams params, GsonCallBack<NewsBeanList> callBack) {
        // params.toString() becomes the request body, so params must be non-null.
        RequestParams _param = getJsonContentParams(this.getBaseParams(context), params.toString());
        HttpRequest requestData = getRequestData("store/news/show/list", _param);
        UP.send(requestData, callBack);
    }

    /**
     * 获取新闻详情
     */
    public void getStoreNewsDetail(Context context, String newsid, GsonCallBack<HomeHeadNewsDetailBean> callBack) {
        // This object only serialises newsid into the body; the headers come from getBaseParams.
        RequestParams jsonParams = new RequestParams();
        jsonParams.put("newsid", newsid);

        RequestParams _param = getJsonContentParams(this.getBaseParams(context), jsonParams.toString());
        HttpRequest requestData = getRequestData("store/news/show/detail", _param);
        UP.send(requestData, callBack);
    }

    /**
     * 获取公告列表
     */
    public void getStoreNoticeList(Context context, RequestParams params, GsonCallBack<FileCenterBeanList> callBack) {
        RequestParams _param = getJsonContentParams(this.getBaseParams(context), params.toString());
        HttpRequest requestData = getRequestData("store/notice/show/anonymous/list", _param);
        UP.send(requestData, callBack);
    }

}
