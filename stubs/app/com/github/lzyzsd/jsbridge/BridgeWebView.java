// Stand-in for com.github.lzyzsd.jsbridge.BridgeWebView (JsBridge, not served): a small working
// replacement, a WebView with a message bridge to its page. Messages are JSON strings.
// - Page to app: window.NativeBridge.postMessage(JSON.stringify({handlerName, data, callbackId})).
//   The handler registered under handlerName (else the default handler) gets data; its answer
//   goes back as {responseId: callbackId, responseData}.
// - App to page: callHandler sends {handlerName, data, callbackId} to the page function
//   window.onNativeBridgeMessage(json); the page answers by posting {responseId, responseData},
//   which reaches the CallBackFunction given to callHandler.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    public static final String INTERFACE_NAME = "NativeBridge";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> mPendingAnswers = new HashMap<>();
    /**
     * Null until setDefaultHandler is called, so in this stub a message whose handlerName has no
     * registered handler is dropped unanswered; JsBridge's BridgeWebView starts with a
     * DefaultHandler instead.
     */
    private BridgeHandler mDefaultHandler;
    private int mLastCallbackId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // The page reaches this view through a JavaScript interface object, unlike JsBridge, which
        // injects its own script and reads the page's messages from URLs it intercepts.
        addJavascriptInterface(this, INTERFACE_NAME);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        mHandlers.put(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        mDefaultHandler = handler;
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "native_" + (++mLastCallbackId);
                mPendingAnswers.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        sendToPage(message);
    }

    /** The page's side of the bridge; called by JavaScript on a background thread. */
    @JavascriptInterface
    public void postMessage(final String json) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(json);
            }
        });
    }

    private void dispatch(String json) {
        final JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        if (message.has("responseId")) {
            CallBackFunction answer = mPendingAnswers.remove(message.optString("responseId"));
            if (answer != null) {
                answer.onCallBack(optString(message, "responseData"));
            }
            return;
        }
        BridgeHandler handler = mHandlers.get(message.optString("handlerName"));
        if (handler == null) {
            handler = mDefaultHandler;
        }
        if (handler == null) {
            return;
        }
        final String callbackId = optString(message, "callbackId");
        handler.handler(optString(message, "data"), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (callbackId == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
                sendToPage(response);
            }
        });
    }

    private static String optString(JSONObject message, String name) {
        return message.isNull(name) ? null : message.optString(name);
    }

    private void sendToPage(JSONObject message) {
        final String script = "window.onNativeBridgeMessage && window.onNativeBridgeMessage("
                + JSONObject.quote(message.toString()) + ")";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }
}
