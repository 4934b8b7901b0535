/*
 * Sends requests to the basic platform host for contacts, permissions, units with their people,
 * and the engineering structure list. Callers get the shared instance from getInstance, which sets
 * the host key on every call, and then call one request method. Each method builds JSON content
 * from the base params and the given params, posts it to its path and hands the parsed bean to the
 * callback.
 */
package com.veltarex.appPlatform.dr._find;

import android.content.Context;

import com.veltarex.appPlatform.App;
import com.veltarex.appPlatform.dr._home.EngineeringStructureListBean;
import com.veltarex.appPlatform.dr._home.OrganizationListBean;
import com.veltarex.appPlatform.dr._home.PermissionListBean;
import com.veltarex.service.dr.UP;
import com.veltarex.service.util.GsonCallBack;

import g.api.tools.ghttp.RequestParams;

public class UPFind extends UP {

    /**
     * volatile lets the unsynchronized first check in getInstance see a fully built object.
     */
    private static volatile UPFind instance = null;

    private UPFind() {
    }

    /**
     * Double-checked lazy init. Each call sets the host key, and it needs App.instance to be
     * ready.
     */
    public static UPFind getInstance() {
        if (instance == null) {
            synchronized (UPFind.class) {
                if (instance == null) {
                    instance = new UPFind();
                }
            }
        }
        // The key is set on every call, not only the first. UPBusinessMember.getInstance sets
        // "business", so fetch this instance right before each request to keep "basicPlatform" in
        // effect.
        App.setHostKey(App.instance.getApplicationContext(), "basicPlatform");
        return instance;
    }


    /**
     * 通讯录
     */
    public void getContactsList(Context context, RequestParams params, GsonCallBack<ContactsListBean> uiTaskCallBack) {
        // A null params becomes an empty set, so params.toString() always has an object to run on.
        if (params == null) params = new RequestParams();
        send(getRequestData("org/contacts",
                        getJsonContentParams(getBaseParams(context), params.toString())),
                uiTaskCallBack);
    }

    /**
     * 权限列表
     */
    public void getPermitList(Context context, RequestParams params, GsonCallBack<PermissionListBean> uiTaskCallBack) {
        if (params == null) params = new RequestParams();
        send(getRequestData("permit/list",
                        getJsonContentParams(getBaseParams(context), params.toString())),
                uiTaskCallBack);
    }

    /**
     * org/list(获取单位部门及人员)
     */
    public void getOrganizeList(Context context, RequestParams params, GsonCallBack<OrganizationListBean> uiTaskCallBack) {
        if (params == null) params = new RequestParams();
        // Writes takeuser true into the caller's own params object and replaces any takeuser value
        // the caller set.
        params.put("takeuser", true);
        send(getRequestData("org/list",
                        getJsonContentParams(getBaseParams(context), params.toString())),
                uiTaskCallBack);
    }

    /**
     * 工程结构
     */
    public void getSelectionWbsList(Context context, RequestParams params, GsonCallBack<EngineeringStructureListBean> uiTaskCallBack) {
        if (params == null) params = new RequestParams();
        // The result is parsed as EngineeringStructureListBean, whose flat items point to their
        // parents through pid.
        send(getRequestData("selection/wbs/cachelist", getJsonContentParams(getBaseParams(context), params.toString())), uiTaskCallBack);
    }
}
