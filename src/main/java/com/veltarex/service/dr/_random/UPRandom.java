/*
 * Sends requests that send and verify text and image codes for the random endpoints. Each method
 * puts its fields into a RequestParams and combines them with base parameters taken from the
 * callback's context. It then passes the request to send, so every callback must be non-null. The
 * ImageCodeBean result of imagecode_create carries a randimagesessionid, the key that
 * imagecode_verify sends back with the entered code. getInstance creates the instance lazily and
 * sets the host key to "basicPlatform" on each call.
 */
package com.veltarex.service.dr._random;

import com.veltarex.appPlatform.App;
import com.veltarex.service.dr.UP;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;

import g.api.tools.ghttp.HttpRequest;
import g.api.tools.ghttp.RequestParams;

public class UPRandom extends UP {
    /**
     * Volatile so the double-checked locking in getInstance is correct across threads.
     */
    private static volatile UPRandom instance;

    private UPRandom() {
    }

    public static UPRandom getInstance() {
        if (instance == null) {
            synchronized (UPRandom.class) {
                if (instance == null) {
                    instance = new UPRandom();
                }
            }
        }
        // Runs on every call, not just the first, so an existing instance also resets the key.
        App.setHostKey(App.instance.getApplicationContext(), "basicPlatform");
        return instance;
    }

    /**
     * 发送手机验证码
     *
     * @param address
     * @param gsonCallBack
     */
    public void textcode_send(String address, GsonCallBack<JsonElementBean> gsonCallBack) {
        RequestParams jsonParams = new RequestParams();
        jsonParams.put("address", address);

        HttpRequest params = getRequestData("random/textcode/send", getJsonContentParams(getBaseParams(gsonCallBack.getContext()), jsonParams.toString()));
        send(params, gsonCallBack);
    }

    /**
     * 检查验证码
     *
     * @param address
     * @param randcodessionid
     * @param randcode
     * @param gsonCallBack
     */
    public void textcode_verify(String address, String randcodessionid, String randcode, GsonCallBack<JsonElementBean> gsonCallBack) {
        RequestParams jsonParams = new RequestParams();
        jsonParams.put("address", address);
        jsonParams.put("randcodessionid", randcodessionid);
        jsonParams.put("randcode", randcode);

        HttpRequest params = getRequestData("random/textcode/verify", getJsonContentParams(getBaseParams(gsonCallBack.getContext()), jsonParams.toString()));
        send(params, gsonCallBack);
    }

    /**
     * 获取图片验证码
     *
     * @param gsonCallBack
     */
    public void imagecode_create(GsonCallBack<ImageCodeBean> gsonCallBack) {
        // The request has no fields of its own; the empty set is still turned into a string for
        // getJsonContentParams.
        RequestParams jsonParams = new RequestParams();
        HttpRequest params = getRequestData("random/imagecode/create",
                getJsonContentParams(getBaseParams(gsonCallBack.getContext()),
                        jsonParams.toString()));
        send(params, gsonCallBack);
    }

    /**
     * 检查图片验证码
     *
     * @param code
     * @param gsonCallBack
     */
    public void imagecode_verify(String randimagesessionid, String code, GsonCallBack<JsonElementBean> gsonCallBack) {

        RequestParams jsonParams = new RequestParams();
        // The code is sent under randimagecode, the same key CodeParamBean uses alongside
        // randimagesessionid.
        jsonParams.put("randimagesessionid", randimagesessionid);
        jsonParams.put("randimagecode", code);

        HttpRequest params = getRequestData("random/imagecode/verify",
                getJsonContentParams(getBaseParams(gsonCallBack.getContext()),
                        jsonParams.toString()));
        send(params, gsonCallBack);
    }
}
