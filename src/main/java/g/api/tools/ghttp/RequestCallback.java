package g.api.tools.ghttp;

import android.content.Context;

/**
 * Callback of one request sent through HttpRequester: keeps the context and the request it was
 * sent with (so that it can be sent again), and a flag that lets onStart fire once.
 */
public abstract class RequestCallback {

    protected Context context;
    /**
     * Stays false until setStartUse(true); isStartUse lets the sender keep onStart to one call.
     */
    private boolean startUse;
    /**
     * Null until setRequestData is called; it is kept so the same request can be sent again.
     */
    private HttpRequest requestData;

    public RequestCallback(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void onStart() {
    }

    public abstract void onSuccess(String response);

    public void onFailure(String message) {
    }

    public void onLoading(long count, long current, boolean isUploading) {
    }

    public boolean isStartUse() {
        return startUse;
    }

    public void setStartUse(boolean startUse) {
        this.startUse = startUse;
    }

    public void setRequestData(HttpRequest requestData) {
        this.requestData = requestData;
    }

    public HttpRequest getRequestData() {
        return requestData;
    }
}
