/*
 * Starts a file download by building a Retrofit client on each call and enqueuing a GET through
 * LoadFileApi, handing the raw body to the caller's callback.
 */
package com.veltarex.appPlatform.ui._showFile;

import android.text.TextUtils;

import retrofit2.Callback;
import retrofit2.Retrofit;

import okhttp3.ResponseBody;

public class LoadFileModel {

    public static void loadPdfFile(String fileUrl, Callback<ResponseBody> callback) {

        // 1, 配置endpoint
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.baidu.com/")
                .build();

        // 2, 生成请求
        LoadFileApi loadFileApi = retrofit.create(LoadFileApi.class);

        // 3, 发起请求
        if (!TextUtils.isEmpty(fileUrl)) {
            // An empty or null URL sends no request, so the callback is never called.
            loadFileApi.loadPdfFile(fileUrl).enqueue(callback);
        }
    }
}
