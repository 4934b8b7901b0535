/*
 * Forwards each request for the bridge web view to the BridgeBeanImpl given at construction,
 * adding no behaviour of its own.
 */
package com.veltarex.service.dr._html5;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class BridgeBeanProxy implements BridgeBeanImpl {
    private BridgeBeanImpl bridgeBean;

    public BridgeBeanProxy(BridgeBeanImpl bridgeBean) {
        this.bridgeBean = bridgeBean;
    }

    @Override
    public BridgeWebView getBridgeWebView() {
        return bridgeBean.getBridgeWebView();
    }
}
