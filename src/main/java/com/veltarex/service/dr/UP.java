/*
 * Base for HTTP request builders: it picks the base URL from a host key stored by the app, puts
 * shared auth headers on RequestParams and sends through the application's HTTP manager. send can
 * first start a login check; the JSON request is then sent from a GSubscriber keyed by this
 * class's name, which refreshes the headers before sending. Form and synchronous requests are sent
 * directly.
 */
package com.veltarex.service.dr;

import android.content.Context;

import com.veltarex.AppBootstrap;
import com.veltarex.appPlatform.App;
import com.veltarex.service.util.ServiceUtil;

import api.app.AbsBaseApplication;
import g.api.app.analytics.EventReporter;
import g.api.tools.gevent.GEvent;
import g.api.tools.gevent.GSubscriber;
import g.api.tools.ghttp.BaseRequest;
import g.api.tools.ghttp.HttpRequest;
import g.api.tools.ghttp.RequestCallback;
import g.api.tools.ghttp.RequestParams;

import java.util.HashMap;

public abstract class UP extends BaseRequest {

    protected UP() {

    }

    @Override
    protected final String onSetOutSideHttpUrl() {

        // The key is the one the last getInstance set; a key lost with the cache directory reads as
        // "null".
        String hostkey = String.valueOf(App.initDebugFlag(App.instance.getApplicationContext()));

        String url = null;
        // Each known key maps to one base URL; an unknown or "null" key falls back to the business
        // URL.
        switch (hostkey) {
            case "business":

                url = AppBootstrap.getBusinessUrl();

                break;
            case "basicPlatform":

                url = AppBootstrap.getBasicPlatformUrl();

                break;
            case "CommonFunction":

                url = AppBootstrap.getCommonFunctionUrl();

                break;
            default:

                url = AppBootstrap.getBusinessUrl();
                break;
        }

        return url;
    }

    @Override
    protected final String onSetInSideHttpUrl() {

        String hostkey = String.valueOf(App.initDebugFlag(App.instance.getApplicationContext()));

        String url = null;
        // Only the business and basic-platform keys are matched here; any other key,
        // "CommonFunction" included, gets the business URL.
        switch (hostkey) {
            case "business":

                url = AppBootstrap.getBusinessUrl();

                break;
            case "basicPlatform":

                url = AppBootstrap.getBasicPlatformUrl();

                break;
            default:

                url = AppBootstrap.getBusinessUrl();

                break;
        }

        return url;
    }

    //设置请求头
    public static final RequestParams setParamsHeader(Context context, RequestParams params) {

        // A null params gets a fresh object; an existing one has its headers cleared first, so
        // only the four headers below remain.
        if (null == params) {
            params = new RequestParams();
        }
        if (params.getHeaders() != null) {
            params.getHeaders().clear();
        }

        params.putHeader("utoken", ServiceUtil.getLoginResult(context).utoken);
        params.putHeader("accesskey", AppBootstrap.getAccessKey());
        params.putHeader("app_version", AppBootstrap.getAppVersion());
        params.putHeader("mobile_id", AppBootstrap.getDeviceId());

        return params;
    }

    //获取BaseParams
    public final RequestParams getBaseParams(Context context) {

        // Always a new RequestParams carrying only the shared headers.
        return UP.setParamsHeader(context, null);
    }

    //直接传递json字符串
    public final RequestParams getJsonContentParams(RequestParams params, String jsonBody) {
        params.setBody(jsonBody);
        return params;
    }

    protected final HttpRequest getRequestData(String url, RequestParams params) {

        // The relative path is appended directly to the base URL that getNowUseHttpUrl returns.
        return new HttpRequest(getNowUseHttpUrl() + url, params);
    }

    public final static void send(HttpRequest request, RequestCallback callBack) {
        send(false, request, callBack);
    }

    public final static void send(boolean isNeedLoginStatus, HttpRequest requestData, RequestCallback callBack) {

        // With no callback, or when no login check is asked for, the request goes out at once with
        // the headers it already has.
        if (callBack == null || !isNeedLoginStatus) {
            AbsBaseApplication.instance.getHttpManager().sendJsonRequest(requestData, callBack);
            return;
        }
        // The subscriber's name matches the name of the GEvent passed to checkLoginStatus below.
        new GSubscriber(UP.class.getName()) {

            @Override
            protected void onWait(GEvent e) {
                if (!callBack.isStartUse()) {
                    callBack.onStart();
                }
            }

            @Override
            public void onSucc(GEvent e) {
                // Headers are rebuilt after the check succeeds, so utoken comes from the login
                // result current at that moment.
                UP.setParamsHeader(callBack.getContext(), requestData.getParams());
                AbsBaseApplication.instance.getHttpManager().sendJsonRequest(requestData, callBack);
            }

            @Override
            public void onFail(GEvent e) {
                // The callback gets an empty reason, and a request_error analytics event records
                // the GEvent's text.
                callBack.onFailure("");
                HashMap<String, String> _map = new HashMap<String, String>();
                _map.put("requestFailure", e.toString());
                EventReporter.reportEvent(callBack.getContext(), "request_error", _map);
            }
        };
        // With a null context no check starts here, and the request is sent only from onSucc.
        if (callBack.getContext() != null) {

            ServiceUtil.checkLoginStatus(callBack.getContext(), new GEvent(UP.class.getName()));

        }

    }

    /**
     * Sent as a form at once, with no login check.
     */
    public final static void sendFormData(boolean isNeedLoginStatus, HttpRequest request, RequestCallback callBack) {
        AbsBaseApplication.instance.getHttpManager().sendFormRequest(request, callBack);
    }

    public final static <T> T sendSync(HttpRequest request, Class<T> classOfT) {
        return AbsBaseApplication.instance.getHttpManager().executeSync(request, classOfT);
    }

    protected final String getFilePreFix() {
        return "file#";
    }
}
