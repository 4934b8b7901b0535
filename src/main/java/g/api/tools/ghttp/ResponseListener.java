/*
 * Adapts Volley's success and error callbacks to a RequestCallback, logging each response or error
 * text first. With a null callback, only the logging happens.
 */
package g.api.tools.ghttp;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 自定义Listener监听，将请求结果转交给回调
 */
class ResponseListener implements Response.ErrorListener, Response.Listener<String> {
    private RequestCallback requestCallback;

    public ResponseListener(RequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    public final void notifyStart() {
        // The guard flag lives on the callback, not on this listener, so a callback reused across
        // requests gets onStart only once.
        if (requestCallback != null && !requestCallback.isStartUse()) {
            requestCallback.setStartUse(true);
            requestCallback.onStart();
        }
    }

    /**
     * 请求错误回调
     *
     * @param error 异常
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        HttpLog.logMessage(error.toString());
        if (requestCallback != null) {
            // The message is 网络异常 only when a context exists and the network is down. Otherwise
            // null is passed, so onFailure must accept null.
            if (requestCallback.getContext() != null && !NetworkUtils.isNetworkAvailable(requestCallback.getContext())) {
                requestCallback.onFailure("网络异常");
            } else {
                requestCallback.onFailure(null);
            }
        }
    }

    /**
     * 收到响应回调
     *
     * @param response 结果
     */
    @Override
    public void onResponse(String response) {
        handleSuccess(response);
    }

    /**
     * 请求成功回调
     *
     * @param response 结果
     */
    public void handleSuccess(String response) {
        HttpLog.logMessage(response);
        if (requestCallback != null) {
            requestCallback.onSuccess(response);
        }
    }
}
