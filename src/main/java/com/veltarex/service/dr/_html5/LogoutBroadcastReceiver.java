/*
 * Passes logout broadcasts to a bridge web view by calling its logoutNotice handler with no data,
 * then logs the page's reply.
 */
package com.veltarex.service.dr._html5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class LogoutBroadcastReceiver extends BroadcastReceiver{

    public static final String TAG = "LogoutBroadcastReceiver";


    private BridgeWebView mBridgeWebView;

    public LogoutBroadcastReceiver(BridgeWebView bridgeWebView) {
        this.mBridgeWebView = bridgeWebView;
    }



    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's payload is not read; any logout intent triggers the call as long as a web
        // view was supplied.
        if (null != mBridgeWebView) {

            mBridgeWebView.callHandler("logoutNotice", null, new CallBackFunction() {

                @Override
                public void onCallBack(String data) {
                    com.orhanobut.logger.Logger.d(TAG + "===" + data);
                }
            });

        }
    }
}
