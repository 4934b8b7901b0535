/*
 * Sends message notice requests (list, status update and delete), each to its own msg/notice path.
 * Every method swaps a null params for an empty one and combines its string form with the
 * context's base params. It then wraps that in an HttpRequest and passes it with the callback to
 * send. The list reply is typed as MessageCenterListBean, and the other two as StringBean.
 */
package com.veltarex.appPlatform.dr._message;

import android.content.Context;

import com.veltarex.appPlatform.App;
import com.veltarex.service.dr.UP;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.StringBean;

import g.api.tools.ghttp.HttpRequest;
import g.api.tools.ghttp.RequestParams;

public class UPMessage extends UP {
    private volatile static UPMessage instance;

    private UPMessage() {
    }

    public static UPMessage getInstance() {
        if (instance == null) {
            synchronized (UPMessage.class) {
                if (instance == null) {
                    instance = new UPMessage();
                }
            }
        }
        // Set on every getInstance call; this is the same "basicPlatform" key UPHome sets, while
        // UPSupervise sets "CommonFunction".
        App.setHostKey(App.instance.getApplicationContext(), "basicPlatform");
        return instance;
    }

    public void getMsgNoticeList(Context context, RequestParams params, GsonCallBack<MessageCenterListBean> callBack) {
        // This guard ensures params.toString() below never runs on null.
        if (params == null) {
            params = new RequestParams();
        }
        HttpRequest url = getRequestData("msg/notice/list", getJsonContentParams(this.getBaseParams(context), params.toString()));
        this.send(url, callBack);
    }

    public void updateMsgNoticeStatus(Context context, RequestParams params, GsonCallBack<StringBean> callBack) {
        if (params == null) {
            params = new RequestParams();
        }
        HttpRequest url = getRequestData("msg/notice/update", getJsonContentParams(this.getBaseParams(context), params.toString()));
        this.send(url, callBack);
    }

    public void deleteMsgNotice(Context context, RequestParams params, GsonCallBack<StringBean> callBack) {
        if (params == null) {
            params = new RequestParams();
        }
        HttpRequest url = getRequestData("msg/notice/delete", getJsonContentParams(this.getBaseParams(context), params.toString()));
        this.send(url, callBack);
    }

}
