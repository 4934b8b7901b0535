// Stand-in for com.github.lzyzsd.jsbridge.DefaultHandler (JsBridge, not served): takes the page's
// messages that no registered handler has a name for, and answers them with no data.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        // JsBridge's own DefaultHandler answers a fixed text, not null.
        function.onCallBack(null);
    }
}
