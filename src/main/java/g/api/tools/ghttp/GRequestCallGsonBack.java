/*
 * Turns a raw string response into an object of the subclass's type argument with Gson and hands
 * it to the typed onSuccess. Parse errors go to onError, which prints and reports them. Request
 * failures are reported as a request_error event with the context given to the constructor.
 */
package g.api.tools.ghttp;

import android.content.Context;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;

import g.api.app.analytics.EventReporter;
import g.api.tools.AppTools;

/**
 * 带泛型的Gson解析
 */
public abstract class GRequestCallGsonBack<T> extends RequestCallback implements Serializable {

    private Context mContext;

    public GRequestCallGsonBack(Context cxt) {
        super(cxt);
        this.mContext = cxt;
    }

    /**
     * 请求成功时，将返回内容解析为泛型类型
     *
     * @param response json
     */
    @Override
    public final void onSuccess(String response) {
        // Any exception in this block ends in onError. That includes one thrown by the subclass's
        // own typed onSuccess, so errors in its handling are reported as request errors too.
        try {
            Class<T> clz = (Class<T>) AppTools.getTypeArgument(this, 0);
            Gson gson = new Gson();
            T r = gson.fromJson(response, clz);
            onSuccess(r);
        } catch (Exception e) {
            onError(e);
        }
    }

    /**
     * 解析成功后的回调
     *
     * @param body body
     */
    public abstract void onSuccess(T body);

    /**
     * 异常时处理
     *
     * @param exception 异常
     */
    public void onError(Exception exception) {
        exception.printStackTrace();
        HttpLog.reportError(exception);
    }

    /**
     * 请求失败回调，上报错误事件
     *
     * @param message 消息内容
     */
    @Override
    public void onFailure(String message) {
        HashMap<String, String> event = new HashMap<>();
        event.put("requestError", message);
        // The message can be null, because ResponseListener passes null whenever the network is
        // reachable.
        EventReporter.reportEvent(mContext, "request_error", event);
    }

    /**
     * 请求过程中状态
     */
    @Override
    public void onLoading(long count, long current, boolean isUploading1) {
    }

}
