/*
 * Sends device registration and version checks to the mobile endpoints using helpers inherited
 * from UP. Each method builds a JSON body and merges it with base parameters from a Context via
 * getJsonContentParams. getRequestData turns the result into an HttpRequest, which goes to send or
 * sendSync. getInstance creates the single instance lazily and sets the host key to
 * "basicPlatform" on every call.
 */
package com.veltarex.service.dr._mobile;

import android.content.Context;

import com.google.gson.Gson;
import com.veltarex.appPlatform.App;
import com.veltarex.service.dr.UP;
import com.veltarex.service.dr.bean.VersionParamBean;
import com.veltarex.service.util.GsonCallBack;

import g.api.tools.ghttp.HttpRequest;
import g.api.tools.ghttp.NetworkUtils;
import g.api.tools.ghttp.RequestParams;

/**
 * Singleton client for the "mobile" endpoints; each getInstance sets the host key to its own.
 */
public class UPMobile extends UP {
    /**
     * Declared volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile UPMobile instance;

    private UPMobile() {
    }

    public static UPMobile getInstance() {
        if (instance == null) {
            synchronized (UPMobile.class) {
                if (instance == null) {
                    instance = new UPMobile();
                }
            }
        }
        // Runs on every call, even when the instance already exists, so a reference kept from an
        // earlier call skips this step.
        App.setHostKey(App.instance.getApplicationContext(), "basicPlatform");
        return instance;
    }

    /**
     * Whether a network is available.
     */
    public boolean getNetType() {
        return NetworkUtils.isNetworkAvailable(App.instance);
    }

    /**
     * 设备注册
     *
     * @param context
     * @param deviceid
     */
    public void device_register(Context context, String deviceid) {
        // A null context returns without sending anything; the device id itself is not checked.
        if (context == null) {
            return;
        }

        RequestParams item = new RequestParams();
        item.put("deviceid", deviceid);

        HttpRequest params = getRequestData("mobile/device/register",
                getJsonContentParams(getBaseParams(context), item.toString()));
        send(params, null);
    }

    /**
     * 检查版本号，同步方法，需外部写线程
     *
     * @param context
     * @param paramBean
     */
    public VersionBean version_check_sync(Context context, VersionParamBean paramBean) {
        HttpRequest params = getRequestData("mobile/version/check",
                getJsonContentParams(getBaseParams(context), new Gson().toJson(paramBean)));
        return sendSync(params, VersionBean.class);
    }

    /**
     * 检查版本号
     *
     * @param gsonCallBack
     */
    public void version_check(String version, GsonCallBack<VersionBean> gsonCallBack) {
        VersionParamBean param = new VersionParamBean();
        param.version = version;
        HttpRequest params = getRequestData("mobile/version/check",
                getJsonContentParams(getBaseParams(gsonCallBack.getContext()),
                        new Gson().toJson(param)));
        send(params, gsonCallBack);
    }

}
