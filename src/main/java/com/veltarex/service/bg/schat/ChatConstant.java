/*
 * Supplies the chat connection settings: the host from AppBootstrap, a fixed hub name, and a query
 * string carrying the URL-encoded access key and user token.
 */
package com.veltarex.service.bg.schat;

import android.content.Context;

import com.veltarex.AppBootstrap;
import com.veltarex.service.util.ServiceUtil;

import java.net.URLEncoder;

public class ChatConstant {


    public static final String PUSH_CACHE_DATA = "PUSH_CACHE_DATA";

    public static String getSchatHost() {
        return  AppBootstrap.getChatHost();
    }

    public static String getSchatHubName() {
        return "webchat";
    }

    public static String getSchatQueryString(Context context) {
        // Any exception while building the string, such as a missing login result, yields an empty
        // query string instead.
        try {
            return "accesskey=" + URLEncoder.encode(AppBootstrap.getAccessKey(), "utf-8")
                    + "&utoken=" + URLEncoder.encode(ServiceUtil.getLoginResult(context).utoken, "utf-8");
        } catch (Exception e) {

        }
        return "";
    }
}
