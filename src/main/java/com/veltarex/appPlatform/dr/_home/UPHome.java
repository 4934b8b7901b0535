/*
 * Sends home-screen requests through the inherited UP helpers: a banner request whose endpoint and
 * query come from a code and a map, and a to-do task list request. Each call pairs the context's
 * base params with a JSON body string, wraps that with getRequestData and hands the result to send
 * along with the callback.
 */
package com.veltarex.appPlatform.dr._home;

import android.content.Context;

import com.veltarex.appPlatform.App;
import com.veltarex.appPlatform.dr._news.NewsBeanList;
import com.veltarex.service.dr.UP;
import com.veltarex.service.util.GsonCallBack;

import g.api.tools.ghttp.HttpRequest;
import g.api.tools.ghttp.RequestParams;
import g.api.tools.ghttp.HttpRequester;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class UPHome extends UP {
    private volatile static UPHome instance;

    private UPHome() {
    }

    public static UPHome getInstance() {
        if (instance == null) {
            synchronized (UPHome.class) {
                if (instance == null) {
                    instance = new UPHome();
                }
            }
        }
        // This runs on every getInstance call, not only on creation, so a reference kept from an
        // earlier call and reused later skips this step.
        App.setHostKey(App.instance.getApplicationContext(), "basicPlatform");
        return instance;
    }

    public void banner(Context context, String sCode, Map<String, String> body, GsonCallBack<NewsBeanList> callBack) {
        String url = null;
        try {
            // body is encoded only into the URL, because the RequestParams sent as content below
            // is always empty. If encoding throws, the trace is printed and url stays null when
            // passed on.
            url = HttpRequester.buildUrl(sCode, body);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        HttpRequest _url = getRequestData(url, getJsonContentParams(getBaseParams(context), params.toString()));
        send(_url, callBack);
    }

    public void getTaskTodo(Context context, RequestParams params, GsonCallBack<TodoMattersListBean> callBack) {
        if (params == null) {
            params = new RequestParams();
        }
        HttpRequest url = getRequestData("wf/task/todo", getJsonContentParams(this.getBaseParams(context), params.toString()));
        this.send(url, callBack);
    }
}
