/*
 * The two callbacks through which ThirdPartyLoginHelper reports a filled login bean or a failure.
 */
package com.veltarex.ssdk.tpl;

/**
 * ThirdPartyLoginHelper的回调接口
 */
public interface ThirdPartyLoginListener {

    void onLoginSuccess(ThirdPartyLoginBean bean);

    void onLoginFailed();
}
