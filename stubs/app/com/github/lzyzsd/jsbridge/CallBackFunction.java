// Stand-in for com.github.lzyzsd.jsbridge.CallBackFunction (JsBridge, not served): carries an
// answer across the bridge.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
