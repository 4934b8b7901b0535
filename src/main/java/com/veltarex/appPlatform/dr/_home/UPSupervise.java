/*
 * Issues supervision requests, with one method per store/supervise path: list, detail, history,
 * execution records, direct comments, plus add, update, delete and the apply, submit, cancel and
 * close steps. Every method follows one pattern. A null params becomes an empty RequestParams, and
 * its string form is combined with the context's base params by getJsonContentParams.
 * getRequestData then wraps that with the path, and send delivers the reply to a callback typed
 * with the expected bean. Callers obtain the shared object through getInstance.
 */
package com.veltarex.appPlatform.dr._home;

import android.content.Context;

import com.veltarex.appPlatform.App;
import com.veltarex.appPlatform.dr._message.SupervisionMattersHistoryListBean;
import com.veltarex.service.dr.UP;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.service.util.StringBean;

import g.api.tools.ghttp.HttpRequest;
import g.api.tools.ghttp.RequestParams;

public class UPSupervise extends UP {
    /**
     * Declared volatile so that the unsynchronized first null check in getInstance sees either
     * null or a fully constructed instance.
     */
    private volatile static UPSupervise instance;

    private UPSupervise() {
    }

    public static UPSupervise getInstance() {
        if (instance == null) {
            synchronized (UPSupervise.class) {
                if (instance == null) {
                    instance = new UPSupervise();
                }
            }
        }
        // This is set on every call, even when instance already exists, while UPHome and UPMessage
        // set "basicPlatform". A reference kept and reused later skips this step, so fetch the
        // object through getInstance right before a request.
        App.setHostKey(App.instance.getApplicationContext(), "CommonFunction");
        return instance;
    }

    public void getSuperviseList(Context context, RequestParams params, GsonCallBack<SupervisionMattersListBean> callBack) {
        // Replacing null with an empty RequestParams lets params.toString() below run without a
        // NullPointerException; every method in this class repeats this guard.
        if (params == null) {
            params = new RequestParams();
        }
        HttpRequest url = getRequestData("store/supervise/list", getJsonContentParams(this.getBaseParams(context), params.toString()));
        this.send(url, callBack);
    }


    /**
     * Only the endpoint path and the reply bean differ from getSuperviseList.
     */
    public void getSuperviseDetail(Context context, RequestParams params, GsonCallBack<SupervisionMattersDetailBean> callBack) {
        if (params == null) {
            params = new RequestParams();
        }
        HttpRequest url = getRequestData("store/supervise/detail", getJsonContentParams(this.getBaseParams(context), params.toString()));
        this.send(url, callBack);
    }

    /**
     * The reply is typed as StringBean, as it is for update, del, apply, submit, cancel,
     * applyclose, adminupdate, adminclose, getid and executeadd; only directadd uses
     * JsonElementBean.
     */
    public void addSuperviseMatters(Context context, RequestParams params, GsonCallBack<StringBean> callBack) {
        if (params == null) {
            params = new RequestParams();
        }
        HttpRequest url = getRequestData("store/supervise/add", getJsonContentParams(this.getBaseParams(context), params.toString()));
        this.send(url, callBack);
    }


    /**
     * This shares no code with updateSuperviseAdmin, which targets the adminupdate path, so a
     * change to one does not reach the other.
     */
    public void updateSupervise(Context context, RequestParams params, GsonCallBack<StringBean> callBack) {
        if (params == null) {
            params = new RequestParams();
        }
        HttpRequest url = getRequestData("store/supervise/update", getJsonContentParams(this.getBaseParams(context), params.toString()));
        this.send(url, callBack);
    }


    public void delSupervise(Context context, RequestParams params, GsonCallBack<StringBean> callBack) {
        if (params == null) {
            params = new RequestParams();
        }
        HttpRequest url = getRequestData("store/supervise/del", getJsonContentParams(this.getBaseParams(context), params.toString()));
        this.send(url, callBack);
    }


    /**
     * applySupervise, submitSupervise and cancelSupervise differ only in their path segment, and
     * nothing in this class enforces an order between them.
     */
    public void applySupervise(Context context, RequestParams params, GsonCallBack<StringBean> callBack) {
        if (params == null) {
            params = new RequestParams();
        }
        HttpRequest url = getRequestData("store/supervise/apply", getJsonContentParams(this.getBaseParams(context), params.toString()));
        this.send(url, callBack);
    }


    public void submitSupervise(Context context, RequestParams params, GsonCallBack<StringBean> callBack) {
        if (params == null) {
            params = new RequestParams();
        }
        HttpRequest url = getRequestData("store/supervise/submit", getJsonContentParams(this.getBaseParams(context), params.toString()));
        this.send(url, callBack);
    }


    public void cancelSupervise(Context context, RequestParams params, GsonCallBack<StringBean> callBack) {
        if (params == null) {
            params = new RequestParams();
        }
        HttpRequest url = getRequestData("store/supervise/cancel", getJsonContentParams(this.getBaseParams(context), params.toString()));
        this.send(url, callBack);
    }


    /**
     * The history reply maps to SupervisionMattersHistoryListBean, whose entries carry createtime,
     * createuser and content strings.
     */
    public void getSupervisehistoryList(Context context, RequestParams params, GsonCallBack<SupervisionMattersHistoryListBean> callBack) {
        if (params == null) {
            params = new RequestParams();
        }
        HttpRequest url = getRequestData("store/supervise/historylist", getJsonContentParams(this.getBaseParams(context), params.toString()));
        this.send(url, callBack);
    }

    public void applayClose(Context context, RequestParams params, GsonCallBack<StringBean> callBack) {
        if (params == null) {
            params = new RequestParams();
        }
        HttpRequest url = getRequestData("store/supervise/applyclose", getJsonContentParams(this.getBaseParams(context), params.toString()));
        this.send(url, callBack);
    }


    public void updateSuperviseAdmin(Context context, RequestParams params, GsonCallBack<StringBean> callBack) {
        if (params == null) {
            params = new RequestParams();
        }
        HttpRequest url = getRequestData("store/supervise/adminupdate", getJsonContentParams(this.getBaseParams(context), params.toString()));
        this.send(url, callBack);
    }


    public void adminClose(Context context, RequestParams params, GsonCallBack<StringBean> callBack) {
        if (params == null) {
            params = new RequestParams();
        }
        HttpRequest url = getRequestData("store/supervise/adminclose", getJsonContentParams(this.getBaseParams(context), params.toString()));
        this.send(url, callBack);
    }


    /**
     * Despite the get prefix, this uses the same send path as the write methods, and the reply is
     * typed as StringBean rather than a dedicated bean.
     */
    public void getSuperviseId(Context context, RequestParams params, GsonCallBack<StringBean> callBack) {
        if (params == null) {
            params = new RequestParams();
        }
        HttpRequest url = getRequestData("store/supervise/getid", getJsonContentParams(this.getBaseParams(context), params.toString()));
        this.send(url, callBack);
    }


    /**
     * 执行过程
     */
    public void getSuperviseExecuteList(Context context, RequestParams params, GsonCallBack<SupervisionMattersScheduleListBean> callBack) {
        // The reply for executelist is typed as SupervisionMattersScheduleListBean.
        if (params == null) {
            params = new RequestParams();
        }
        HttpRequest url = getRequestData("store/supervise/executelist", getJsonContentParams(this.getBaseParams(context), params.toString()));
        this.send(url, callBack);
    }


    public void addSuperviseMattersExecute(Context context, RequestParams params, GsonCallBack<StringBean> callBack) {
        if (params == null) {
            params = new RequestParams();
        }
        HttpRequest url = getRequestData("store/supervise/executeadd", getJsonContentParams(this.getBaseParams(context), params.toString()));
        this.send(url, callBack);
    }

    /**
     * 评论组办
     */

    public void directlist(Context context, RequestParams params, GsonCallBack<SupervisionMattersCommentListBean> callBack) {
        // The reply for directlist is typed as SupervisionMattersCommentListBean.
        if (params == null) {
            params = new RequestParams();
        }
        HttpRequest url = getRequestData("store/supervise/directlist", getJsonContentParams(this.getBaseParams(context), params.toString()));
        this.send(url, callBack);
    }


    /**
     * Unlike the other write methods, directadd types its callback with JsonElementBean, so the
     * reply is not narrowed to StringBean.
     */
    public void directadd(Context context, RequestParams params, GsonCallBack<JsonElementBean> callBack) {
        if (params == null) {
            params = new RequestParams();
        }
        HttpRequest url = getRequestData("store/supervise/directadd", getJsonContentParams(this.getBaseParams(context), params.toString()));
        this.send(url, callBack);
    }
}
