/*
 * Retrofit interface issuing a GET to a caller-supplied URL, returning the raw response body.
 */
package com.veltarex.appPlatform.ui._showFile;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

public interface LoadFileApi {

    @GET
    Call<ResponseBody> loadPdfFile(@Url String fullUrl);
}
