/*
 * Singleton gate that lets a login-status check run once per guard instance.
 */
package com.veltarex.service.util;

import android.content.Context;

import com.orhanobut.logger.Logger;

import g.api.tools.gevent.GEvent;

/**
 * 连续刷新登录retry guard
 */

public class LoginRetryGuard {

    private static volatile LoginRetryGuard instance;
    private int retryCount = 0;

    private LoginRetryGuard() {
    }

    public static LoginRetryGuard getInstance(){
        if(instance == null){
            synchronized (LoginRetryGuard.class){
                if(instance == null){
                    instance  = new LoginRetryGuard();
                }
            }
        }
        return instance;
    }

    public void retryLogin(Context context,GEvent gEvent){
        // Only the first call on a guard runs the check. Clearing instance afterwards means the
        // next getInstance() builds a new guard whose count starts at 0.
        if(retryCount < 1){
            ServiceUtil.checkLoginStatus(context,gEvent);
            Logger.d(retryCount);
            retryCount++;
            instance = null;
        }
    }
}
