/*
 * Serves data-platform requests through one shared UPData instance. getInstance builds it lazily
 * with double-checked locking and, on every call, sets the App host key to "basicPlatform". Each
 * request method wraps the base parameters with the text of an empty parameter set. shareurl sends
 * its request with the caller's callback, while the four _sync methods return the bean that
 * sendSync parses, or null when given a null url.
 */
package com.veltarex.service.dr._data;

import android.content.Context;

import com.veltarex.appPlatform.App;
import com.veltarex.appPlatform.dr._find.ContactsListBean;
import com.veltarex.appPlatform.dr._home.EngineeringStructureListBean;
import com.veltarex.appPlatform.dr._home.OrganizationListBean;
import com.veltarex.appPlatform.dr._home.PermissionListBean;
import com.veltarex.service.dr.UP;
import com.veltarex.service.util.GsonCallBack;

import g.api.tools.ghttp.HttpRequest;
import g.api.tools.ghttp.RequestParams;

public class UPData extends UP {
    private UPData() {
    }

    /**
     * Volatile keeps another thread from seeing a partly built instance through the unlocked first
     * null check.
     */
    private static volatile UPData instance;

    public static UPData getInstance() {
        if (null == instance) {
            synchronized (UPData.class) {
                if (null == instance) {
                    instance = new UPData();
                }
            }
        }
        // Runs on each call, not only when the instance is created, so the key is set again every
        // time the instance is fetched.
        App.setHostKey(App.instance.getApplicationContext(), "basicPlatform");
        return instance;
    }

    /**
     * 数据接口 - 其它 - 获取app分享、帮助页的url
     * data/extend/shareurl
     */
    public void shareurl(final Context context, GsonCallBack<ShareUrlBean> callBack) {

        RequestParams c = new RequestParams();

        // The empty parameter set's text is the JSON content here, so the request carries only
        // what getBaseParams supplies.
        String contentTxt = c.toString();
        RequestParams requestParams = getJsonContentParams(
                getBaseParams(context), contentTxt);

        String url = "data/extend/shareurl";
        // Takes a relative path and passes it to getRequestData, whereas the _sync methods build
        // HttpRequest straight from the caller's url.
        HttpRequest request = getRequestData(url,requestParams);
        // The result goes to callBack, not the caller, so this method returns before the response
        // arrives.
        send(request, callBack);
    }

    /**
     * 获取组织列表
     */
    public OrganizationListBean organization_list_sync(final Context context,String url) {

        RequestParams c = new RequestParams();

        String contentTxt = c.toString();
        RequestParams requestParams = getJsonContentParams(
                getBaseParams(context), contentTxt);

        HttpRequest request = null;
        // A null url means no request is built and nothing is sent; the method returns null.
        if (url != null) {
            request = new HttpRequest(url, requestParams);
        }
        if (request != null) {
            // The parsed OrganizationListBean is returned directly rather than through a callback.
            return sendSync(request, OrganizationListBean.class);
        }
        return null;
    }

    /**
     * 获取通讯录列表
     */
    public ContactsListBean contacts_list_sync(final Context context, String url) {

        // Same flow as organization_list_sync: empty content, base parameters, null result for a
        // null url.
        RequestParams c = new RequestParams();

        String contentTxt = c.toString();
        RequestParams requestParams = getJsonContentParams(
                getBaseParams(context), contentTxt);

        HttpRequest request = null;
        if (url != null) {
            request = new HttpRequest(url, requestParams);
        }
        if (request != null) {
            return sendSync(request, ContactsListBean.class);
        }
        return null;
    }

    /**
     * 组织权限列表
     */
    public PermissionListBean permit_list_sync(final Context context,String url) {

        // Same request shape as the other _sync methods; the response is parsed as
        // PermissionListBean.
        RequestParams c = new RequestParams();

        String contentTxt = c.toString();
        RequestParams requestParams = getJsonContentParams(
                getBaseParams(context), contentTxt);

        HttpRequest request = null;
        if (url != null) {
            request = new HttpRequest(url, requestParams);
        }
        if (request != null) {
            return sendSync(request, PermissionListBean.class);
        }
        return null;
    }

    /**
     * 选择wbs - 获取树结构
     */
    public EngineeringStructureListBean selection_wbs_list_sync(final Context context,String url) {

        // Fetches the WBS tree and parses it as EngineeringStructureListBean; a null url returns
        // null without sending.
        RequestParams c = new RequestParams();

        String contentTxt = c.toString();
        RequestParams requestParams = getJsonContentParams(
                getBaseParams(context), contentTxt);

        HttpRequest request = null;
        if (url != null) {
            request = new HttpRequest(url, requestParams);
        }
        if (request != null) {
            return sendSync(request, EngineeringStructureListBean.class);
        }
        return null;
    }

}
