/*
 * Passes login broadcasts to the JavaScript side of a bridge web view by calling its loginNotice
 * handler with the broadcast's DATA string, and logs the page's reply.
 */
package com.veltarex.service.dr._html5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class LoginBroadcastReceiver extends BroadcastReceiver {

    public static final String TAG = "LoginBroadcastReceiver";


    private BridgeWebView mBridgeWebView;

    public LoginBroadcastReceiver(BridgeWebView bridgeWebView) {
        this.mBridgeWebView = bridgeWebView;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String data = intent.getStringExtra(BroadcastReceiverTools.DATA);
        // A missing or empty payload, or a null web view, means nothing is sent to the page.
        if (!TextUtils.isEmpty(data) && null != mBridgeWebView) {

            mBridgeWebView.callHandler("loginNotice", data, new CallBackFunction() {

                @Override
                public void onCallBack(String data) {
                    com.orhanobut.logger.Logger.d(TAG + "====" + data);
                }
            });

        }
    }
}
