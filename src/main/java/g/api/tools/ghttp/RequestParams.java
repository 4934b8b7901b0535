/*
 * Collects what one request sends: a JSON object built with put, a raw body string, headers and
 * form params. In debuggable builds it also keeps text copies of headers and body for logging.
 * HttpRequester reads getBody for JSON requests and getParams for form requests. put fills only
 * the JSON object, which toString renders, so that content reaches a request only when passed to
 * setBody. The getters create empty maps or a {} body on first use, so none of them returns null.
 */
package g.api.tools.ghttp;

import api.app.AbsBaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求参数
 */
public class RequestParams {
    private String body;
    private StringBuffer headerLog;
    private StringBuffer bodyLog;
    private Map<String, String> headers;
    private Map<String, String> params;
    private JSONObject json;

    /**
     * Adds a field of the JSON request body; {@link #toString()} gives that body's text.
     */
    public RequestParams put(String key, Object value) {
        if (json == null) {
            json = new JSONObject();
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // A JSONException, for example from a NaN or infinite number, is printed and the field
            // is dropped; the builder is still returned.
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String toString() {
        return json == null ? "{}" : json.toString();
    }

    public void putHeader(String key, String value) {
        if (AbsBaseApplication.debuggable) {
            if (headerLog == null) {
                headerLog = new StringBuffer(200);
            }
            // Each header adds key:value and a trailing comma, so two headers log as a:1,b:2, for
            // example.
            headerLog.append(key).append(":").append(value).append(",");
        }

        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        headers.put(key, value);
    }

    public Map<String, String> getHeaders() {
        if (headers == null)
            headers = new HashMap<>();
        return headers;
    }

    public void putParam(String key, String value) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put(key, value);
    }

    public Map<String, String> getParams() {
        if (params == null) {
            params = new HashMap<>();
        }
        return params;
    }

    public void setBody(String body){
        if (AbsBaseApplication.debuggable) {
            if(bodyLog==null){
                bodyLog = new StringBuffer(200);
            }
            bodyLog.append(body);
        }

        if(params!=null){
            // Setting a body clears form params put earlier; params put afterwards are kept.
            params.clear();
        }
        this.body = body;
    }

    public String getBody() {
        if(body==null){
            // An unset body is stored as {}, so JSON requests always send a valid empty object.
            body = "{}";
        }
        return body;
    }

    public StringBuffer getHeaderLog() {
        return headerLog;
    }

    public StringBuffer getBodyLog() {
        return bodyLog;
    }
}
