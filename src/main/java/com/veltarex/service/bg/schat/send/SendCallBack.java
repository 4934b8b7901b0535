/*
 * Contract through which a sender reports a message's send outcome.
 */
package com.veltarex.service.bg.schat.send;

public interface SendCallBack {
    public void onStart();

    public void onResult(boolean isSucc, boolean isRelogin, String reason);
}
