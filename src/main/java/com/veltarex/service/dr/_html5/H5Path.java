/*
 * Fetches share-link settings from the server, caches them in shared preferences, and builds share
 * items and the local user-agreement page address. init starts the request; its success callback
 * stores a non-null result under SHARE_URL_DATA. The item getters read that cache, falling back to
 * the bundled raw JSON when nothing is stored. They then set url, title and content from the
 * download URL string resource, the app name and fixed invite text.
 */
package com.veltarex.service.dr._html5;

import android.content.Context;

import com.google.gson.Gson;
import com.veltarex.hlmt.cqjd.R;
import com.veltarex.service.dr._data.ShareUrlBean;
import com.veltarex.service.dr._data.UPData;
import com.veltarex.service.util.GsonCallBack;

import g.api.tools.cache.SharedPrefs;
import g.api.tools.AppTools;

public class H5Path {

    public static void init(final Context context) {

        UPData.getInstance().shareurl(context, new GsonCallBack<ShareUrlBean>(context) {

            @Override
            protected void onDoSuccess(ShareUrlBean bean) {
                // A response whose result is null leaves any earlier cached data as it was.
                if (bean.result != null) {
                    saveShareUrlData(context, bean.result);
                }
            }
        });

    }

    private static void saveShareUrlData(Context context, ShareUrlBean.ResultBean bean) {
        if (context == null || bean == null) {
            return;
        }


        SharedPrefs
                .get(context)
                .put("SHARE_URL_DATA", bean);
    }

    private static ShareUrlBean.ResultBean getShareUrlData(Context context) {
        if (context == null) {
            return null;
        }

        SharedPrefs sharedPrefs = SharedPrefs.get(context);
        // A null SharedPrefs instance is treated like an empty cache and falls through to the
        // bundled default.
        ShareUrlBean.ResultBean bean = sharedPrefs != null ? (ShareUrlBean.ResultBean) sharedPrefs.getAsObject("SHARE_URL_DATA") : null;

        // Fall back to the bundled default data when nothing is cached
        if (bean == null) {
            String rawString = AppTools.readStream(context.getResources().openRawResource(R.raw.data_share_url), "utf-8");
            ShareUrlBean resultBean = new Gson().fromJson(rawString, ShareUrlBean.class);
            // If the raw JSON parses to null, the method returns null.
            if (resultBean != null) bean = resultBean.result;
        }

        return bean;
    }

    public static ShareUrlBean.ItemBean getShare2FriendItem(Context context, final String userid) {

        // Starts from the invite entry of the cached or bundled data, then replaces its url, title
        // and content.
        ShareUrlBean.ItemBean bean = getShareUrlData(context).invite;
        bean.url = new StringBuffer(context.getResources().getString(R.string.download_url)).toString();
        bean.title = "快来使用" + context.getString(R.string.app_name);
        bean.content = "同事们快来下载啊!";

        return bean;
    }

    public static String getUserAgreementPath() {
        StringBuffer sb = new StringBuffer("file:///android_asset/")
                .append("html/")
                .append("userAgreement.html")
                .append("?type=file");

        return sb.toString();
    }

    public static ShareUrlBean.ItemBean getAppItem(Context context, final String userid) {
        // Same steps as getShare2FriendItem, but starting from the app_download entry instead of
        // invite.
        ShareUrlBean.ItemBean bean = getShareUrlData(context).app_download;
        bean.url = new StringBuffer(context.getResources().getString(R.string.download_url)).toString();
        bean.title = "快来使用" + context.getString(R.string.app_name);
        bean.content = "同事们快来下载啊!";

        return bean;
    }
}
