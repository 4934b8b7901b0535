/*
 * Lets a holder expose the bridge-enabled web view it owns to callers.
 */
package com.veltarex.service.dr._html5;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public interface BridgeBeanImpl {

    BridgeWebView getBridgeWebView();
}
