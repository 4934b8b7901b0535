package g.api.tools.ghttp;

import com.android.volley.Request;

/**
 * Http请求封装
 */
public class HttpRequest {

    private int method;
    private String url;
    private RequestParams params;

    public HttpRequest(String url, RequestParams params) {
        // POST by default.
        this(Request.Method.POST, url, params);
    }

    public HttpRequest(int method, String url, RequestParams params) {
        this.method = method;
        this.url = url;
        this.params = params;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Names the request, e.g. for the event that re-sends it after a new login: its URL.
     */
    public String getTag() {
        return url;
    }

    public RequestParams getParams() {
        // Never returns null; missing params are created on first access.
        if (this.params == null) {
            this.params = new RequestParams();
        }
        return params;
    }


}
