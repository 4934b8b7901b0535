/*
 * Lists, uploads and deletes files and submits feedback through UP's request helpers. The JSON
 * endpoints build a RequestParams body and go through getJsonContentParams and send. addFiles
 * instead builds form parameters with setParamsHeader and uses sendFormData. Image files are
 * compressed with AppUiHelper before they are attached, either as Base64 strings in feedback or as
 * upload file parameters. getInstance creates the single instance lazily and resets the host key
 * on every call.
 */
package com.veltarex.service.dr._store;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltarex.appPlatform.App;
import com.veltarex.appPlatform.dr._home.SupervisionMattersFileListBean;
import com.veltarex.appPlatform.helper.AppUiHelper;
import com.veltarex.service.dr.UP;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.service.util.StringBean;

import g.api.tools.AppTools;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import g.api.tools.ghttp.HttpRequest;
import g.api.tools.ghttp.RequestParams;

import java.io.File;
import java.util.List;

import org.json.JSONArray;

public class UPStore extends UP {
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile UPStore instance;

    private UPStore() {
    }

    public static UPStore getInstance() {
        if (instance == null) {
            synchronized (UPStore.class) {
                if (instance == null) {
                    instance = new UPStore();
                }
            }
        }
        // Runs even for an existing instance, so each getInstance resets the host key.
        App.setHostKey(App.instance.getApplicationContext(), "basicPlatform");
        return instance;
    }

    /**
     * 获取文件列表
     *
     * @param context
     * @param jsonParams
     * @param gsonCallBack
     */
    public void getFileList(Context context, RequestParams jsonParams,
                            GsonCallBack<SupervisionMattersFileListBean> gsonCallBack) {
        // A null filter becomes an empty RequestParams, so the list request still goes out without
        // filter fields.
        if (null == jsonParams) {
            jsonParams = new RequestParams();
        }
        HttpRequest params = getRequestData("common/file/list",
                getJsonContentParams(getBaseParams(context),
                        jsonParams.toString()));
        send(params, gsonCallBack);
    }

    /**
     * 反馈提交
     *
     * @param gsonCallBack
     */
    public void suggest_submit(int type, String contentStr, String contact, List<String> uris,
                               final GsonCallBack<StringBean> gsonCallBack) {
        RequestParams jsonParams = new RequestParams();
        jsonParams.put("type", type);
        jsonParams.put("content", contentStr);
        jsonParams.put("contact", contact);

        // A null or empty uri list skips photos entirely, and the feedback goes out with text
        // fields only.
        if (uris != null && uris.size() != 0) {
            // Any exception while compressing or encoding drops every photo, because photos is
            // only put after the whole loop finishes. The feedback is still submitted without
            // them.
            try {
                JSONArray jsonArray = new JSONArray();
                for (String uri : uris) {
                    String file = AppUiHelper.compressImageToFile(gsonCallBack.getContext(), uri);
                    jsonArray.put(AppTools.toBase64(file));
                }
                jsonParams.put("photos", jsonArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // gsonCallBack must be non-null, since its context supplies both the base parameters and
        // the compression context above.
        HttpRequest params = getRequestData("common/suggest/submit", getJsonContentParams(getBaseParams(gsonCallBack.getContext()), jsonParams.toString()));
        send(params, gsonCallBack);
    }

    public void addFiles(final Context context, final String bizid, final String photoPath,
                         final GsonCallBack<JsonElementBean> gsonCallBack) {
        // Remote paths are loaded with ImageLoader first, and the upload runs only in
        // onLoadingComplete. The other callbacks of SimpleImageLoadingListener stay empty, so a
        // failed or cancelled load uploads nothing and gsonCallBack is never called. photoPath
        // must not be null.
        if (photoPath.startsWith("http")) { // 网络图片
            ImageLoader.getInstance().loadImage(photoPath,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view,
                                    loadedImage);
                            RequestParams uploadParam = setParamsHeader(
                                    context, null);
                            uploadParam.putParam("classid", bizid);
                            // The extension check is case-sensitive: a.jpg or b.png is compressed
                            // first, while c.JPG or d.pdf is attached as the unchanged photoPath.
                            if (photoPath.endsWith(".jpg") || photoPath.endsWith(".jpeg") || photoPath.endsWith(".png")) {
                                String file = AppUiHelper.compressImageToFile(context, photoPath);
                                // The key is getFilePreFix() followed by "file"; the value is the
                                // string returned by compressImageToFile.
                                uploadParam.putParam(getFilePreFix() + "file", file);
                            } else {
                                uploadParam.putParam(getFilePreFix() + "file", photoPath);
                            }
                            // The name is taken from photoPath, not from the compressed file.
                            uploadParam.putParam("filename",
                                    AppTools.getFileName(photoPath));

                            sendFormData(true,
                                    getRequestData("common/file/upload", uploadParam),
                                    gsonCallBack);
                        }
                    });
        } else { // 本地图片
            // The local branch runs the same steps directly, without loading the image first.
            RequestParams uploadParam = setParamsHeader(context, null);
            uploadParam.putParam("classid", bizid);
            if (photoPath.endsWith(".jpg") || photoPath.endsWith(".jpeg") || photoPath.endsWith(".png")) {
                String file = AppUiHelper.compressImageToFile(context, photoPath);
                uploadParam.putParam(getFilePreFix() + "file", file);
            } else {
                uploadParam.putParam(getFilePreFix() + "file", photoPath);
            }
            uploadParam.putParam("filename", AppTools.getFileName(photoPath));
            sendFormData(true,
                    getRequestData("common/file/upload",
                            uploadParam), gsonCallBack);

        }
    }

    public void delFiles(Context context, JSONArray jsonArray, GsonCallBack<StringBean> gsonCallBack) {
        RequestParams jsonParams = new RequestParams();
        // fileids carries the caller's JSONArray as given; its entries are not checked here.
        jsonParams.put("fileids", jsonArray);
        HttpRequest params = getRequestData("common/file/delete", getJsonContentParams(getBaseParams(context), jsonParams.toString()));
        send(true, params, gsonCallBack);
    }
}
