/*
 * Sends two requests to the business host: a person's safety record detail and the form instance
 * list. Callers get the shared instance from getInstance, which also sets the host key, and then
 * call a request method. Each method swaps a null params for an empty set. It wraps the base
 * params and the params' text as JSON content for its path, then sends that with the callback.
 */
package com.veltarex.appPlatform.dr._business_member;

import android.content.Context;

import com.veltarex.appPlatform.App;
import com.veltarex.appPlatform.dr._home.FlfgDateBean;
import com.veltarex.service.dr.UP;
import com.veltarex.service.dr._member.HomeInfoBean;
import com.veltarex.service.util.GsonCallBack;

import g.api.tools.ghttp.RequestParams;

public class UPBusinessMember extends UP {
    /**
     * volatile lets the unsynchronized first check in getInstance see a fully built object.
     */
    private static volatile UPBusinessMember instance = null;

    private UPBusinessMember() {
    }

    /**
     * Double-checked lazy init. Each call sets the host key to "business", and it needs
     * App.instance to be set already.
     */
    public static UPBusinessMember getInstance() {
        if (instance == null) {
            synchronized (UPBusinessMember.class) {
                if (instance == null) {
                    instance = new UPBusinessMember();
                }
            }
        }
        App.setHostKey(App.instance.getApplicationContext(), "business");
        return instance;
    }

    /**
     * 查看人员安全技术档案
     */
    public void safeOfficePerson(RequestParams params, GsonCallBack<HomeInfoBean> uiTaskCallBack) {
        if (params == null) params = new RequestParams();
        // The context comes from the callback, so uiTaskCallBack must not be null.
        send(getRequestData("safe/office/person/detail",
                        getJsonContentParams(getBaseParams(uiTaskCallBack.getContext()), params.toString())),
                uiTaskCallBack);
    }

    /**
     * 表单实例列表
     */
    public void getFormInstance(Context context, RequestParams params, GsonCallBack<FlfgDateBean> uiTaskCallBack) {
        if (params == null) params = new RequestParams();
        send(getRequestData("form/instance/list",
                        getJsonContentParams(getBaseParams(context), params.toString())),
                uiTaskCallBack);
    }
}
