/*
 * Sends Volley requests built from HttpRequest objects in three ways: with a JSON string body,
 * with form fields, or synchronously with a Gson-parsed result. It also has a helper that appends
 * encoded query parameters to a URL. The asynchronous sends each log the request, bind it to the
 * callback and fire the callback's start through ResponseListener before enqueueing. That listener
 * later routes the response string or error back to the callback. Exceptions while building or
 * enqueueing are printed and reported, not thrown.
 */
package g.api.tools.ghttp;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * http请求主类
 *
 */
public class HttpRequester {
    private static RequestQueue sharedQueue;
    private RequestQueue queue;

    public HttpRequester(Context context) {
        // Each instance builds its own queue from the given context, separate from the static
        // queue set up by initQueue.
        queue = Volley.newRequestQueue(context);
    }

    public static void initQueue(Context context){
        if (sharedQueue == null) {
            synchronized (HttpRequester.class) {
                if (sharedQueue == null) {
                    sharedQueue = Volley.newRequestQueue(context);
                }
            }
        }
        // Runs on every call, not just the first; Volley's newRequestQueue already starts the
        // queue it returns, and start restarts its dispatchers.
        sharedQueue.start();
    }

    public void sendJsonRequest(final HttpRequest httpRequest, RequestCallback callback) {
        if (httpRequest == null) {
            return;
        }

        HttpLog.logRequest(httpRequest);

        if (callback != null) {
            // Done before the request is queued, so the callback holds the request before any
            // response can reach it.
            callback.setRequestData(httpRequest);
        }
        try {
            // One object serves as both the success and the error listener, so each response
            // reaches the callback through exactly one of the two paths.
            ResponseListener listener = new ResponseListener(callback);
            StringRequest request = new StringRequest(httpRequest.getMethod(), httpRequest.getUrl(), listener, listener) {
                /**
                 * Returns the raw POST or PUT body to be sent.
                 *
                 * <p>By default, the body consists of the request parameters in
                 * application/x-www-form-urlencoded format. When overriding this method, consider
                 * overriding {@link #getBodyContentType()} as well to match the new body
                 * format.
                 */
                @Override
                public byte[] getBody() {
                    // Sends the params' body string, or {} if none was set; form pairs added with
                    // putParam are not part of this body. getBytes uses the platform default
                    // charset, which is UTF-8 on Android.
                    return httpRequest.getParams().getBody().getBytes();
                }

                @Override
                public java.util.Map<String, String> getHeaders() throws AuthFailureError {
                    return httpRequest.getParams().getHeaders();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json";
                }
            };
            // Sets a 20000 ms first timeout with Volley's default retry count and backoff
            // multiplier. With the default one retry and multiplier 1, the retry waits up to 20000
            // + 20000 × 1 = 40000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Calls onStart before queueing; the callback's start flag keeps this to once per
            // callback.
            listener.notifyStart();
            queue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            HttpLog.reportError(e);
        }
    }
    public void sendFormRequest(final HttpRequest httpRequest, RequestCallback callback) {
        if (httpRequest == null) {
            return;
        }

        HttpLog.logRequest(httpRequest);

        if (callback != null) {
            callback.setRequestData(httpRequest);
        }
        try {
            ResponseListener listener = new ResponseListener(callback);
            FormRequest request = new FormRequest(httpRequest.getMethod(), httpRequest.getUrl(), listener, listener) {
                @Override
                public java.util.Map<String, String> getHeaders() throws AuthFailureError {
                    return httpRequest.getParams().getHeaders();
                }

                @Override
                protected java.util.Map<String, String> getParams() throws AuthFailureError {
                    // Supplies the pairs added with putParam. setBody empties this map, so pairs
                    // added before a setBody call are lost.
                    return httpRequest.getParams().getParams();
                }

            };
            // Caching is switched off only on this form path; the JSON paths keep Volley's
            // default.
            request.setShouldCache(false);
            request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            listener.notifyStart();
            queue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            HttpLog.reportError(e);
        }
    }

    /**
     * 同步发送网络请求，并用gson解析结果
     *
     * @param httpRequest   请求参数
     * @param responseClass Gson处理类
     * @param <T>           泛型网络请求返回值解析类型
     * @return 回传内容
     */
    public <T> T executeSync(final HttpRequest httpRequest, Class<T> responseClass) {
        // Returns null both for a null request and for any failure, so a caller cannot tell the
        // two apart from the result.
        if (httpRequest == null) {
            return null;
        }

        HttpLog.logRequest(httpRequest);
        try {
            RequestFuture<String> future = RequestFuture.newFuture();
            StringRequest request = new StringRequest(httpRequest.getMethod(), httpRequest.getUrl(), future, future) {

                @Override
                public byte[] getBody() {
                    return httpRequest.getParams().getBody().getBytes();
                }

                @Override
                public java.util.Map<String, String> getHeaders() throws AuthFailureError {
                    return httpRequest.getParams().getHeaders();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json";
                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Must not run on the main thread: Volley delivers results there, and future.get below
            // would block waiting for that delivery with no timeout of its own. Only the retry
            // policy's timeouts end the wait, with an exception.
            queue.add(request);

            String response = future.get();
            HttpLog.logMessage(response);
            // An empty response also parses to null.
            return new Gson().fromJson(response, responseClass);
        } catch (Exception e) {
            e.printStackTrace();
            HttpLog.reportError(e);
        }
        return null;
    }

    /**
     * build url for get params
     *
     * @param url      baseUrl
     * @param paramMap params
     * @return fit url
     * @throws UnsupportedEncodingException Exception
     */
    public static String buildUrl(String url, Map<String, String> paramMap) throws UnsupportedEncodingException {
        // A null or empty map returns url unchanged. Keys follow map iteration order and only
        // values are encoded; for example, {a: "x y"} on "/s" gives "/s?a=x+y". A null value makes
        // URLEncoder throw.
        if (paramMap != null) {
            StringBuffer builder = null;
            for (String key : paramMap.keySet()) {
                String val = paramMap.get(key);
                if (builder == null) {
                    builder = new StringBuffer();
                    builder.append("?");
                } else {
                    builder.append("&");
                }
                builder.append(key);
                builder.append("=");
                builder.append(URLEncoder.encode(val, "utf-8"));
            }
            if (builder != null) {
                url = url + builder.toString();
            }
        }
        return url;
    }
}
