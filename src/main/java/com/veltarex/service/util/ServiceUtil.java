/*
 * Static helpers for an Android app that combines native screens, a React Native side and
 * script-driven configuration. Login state is kept in SharedPrefs under USER_LOGIN_DATA.
 * saveLoginResult stamps and stores it, and isLoginValid checks its age against its lifetime.
 * checkLoginStatus then reports success, refreshes the login through AutoLoginGsonCallBack, or
 * opens the login screen. Push payloads and page requests from web code are routed to Activities,
 * Fragments hosted in a shell Activity, or React pages; some of these first ask bundled
 * JavaScript, run by Rhino, for a form's function configuration. Other helpers build image-loader
 * options, join or convert organization lists, map task states to colors and open vendor
 * permission screens.
 */
package com.veltarex.service.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veltarex.AppBootstrap;
import com.veltarex.appPlatform.App;
import com.veltarex.appPlatform.dr._home.OrganizationBean;
import com.veltarex.appPlatform.dr._home.OrganizationListBean;
import com.veltarex.appPlatform.dr._home.SupervisionMattersListBean;
import com.veltarex.appPlatform.helper.AppUiHelper;
import com.veltarex.appPlatform.ui._message.MessageCenterFragment;
import com.veltarex.hlmt.cqjd.R;
import com.veltarex.loading.LoadingDialog;
import com.veltarex.sdl.util.TypefaceCache;
import com.veltarex.service.dr._html5.BroadcastReceiverTools;
import com.veltarex.service.dr._html5.ConfigsInfo;
import com.veltarex.service.dr._html5.ConfigsInfoList;
import com.veltarex.service.dr._html5.WebViewJSBean;
import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.dr._my.InfoCommonBean;
import com.veltarex.service.ui.LoginActivity;
import com.veltarex.service.ui.LoginFragment;

import api.app.FragmentShellActivity;
import g.api.tools.AppTools;
import g.api.tools.prefs.AppPrefs;
import g.api.tools.cache.SharedPrefs;
import g.api.tools.gevent.GEvent;
import g.api.tools.gevent.GEventStatus;
import g.api.tools.ghttp.RequestCallback;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class ServiceUtil {

    /**
     * Stores the bean as the current login. Null context or bean leaves the stored login
     * untouched.
     */
    public static void saveLoginResult(Context context, LoginResultBean bean) {
        if (context == null || bean == null) {
            return;
        }
        SharedPrefs sp = SharedPrefs.get(context);
        // Restamping on every save makes the lifetime run from the most recent save, so a
        // successful refresh also restarts the expiry clock.
        bean.timelogin = Calendar.getInstance().getTimeInMillis();
        sp.put("USER_LOGIN_DATA", bean);
    }

    public static void clearLoginResult(Context context) {
        if (context == null) {
            return;
        }
        SharedPrefs.get(context).remove("USER_LOGIN_DATA");
        // Logging out also drops the four cached contact and organization lists, so the next user
        // never sees the previous user's address book.
        clearContactCaches(context);
    }

    /**
     * Never returns null. With no stored login the caller gets a fresh empty bean, so fields can
     * be read without a null check; use isLoggedIn to tell the two cases apart.
     */
    public static LoginResultBean getLoginResult(Context context) {
        LoginResultBean bean = ServiceUtil.readLoginResult(context);
        if (bean == null) {
            return new LoginResultBean();
        }
        return bean;
    }

    private static LoginResultBean readLoginResult(Context context) {
        if (context == null) {
            return null;
        }
        return (LoginResultBean) SharedPrefs.get(context).getAsObject(
                "USER_LOGIN_DATA");
    }

    /**
     * Only checks that a stored login exists, not that it is still within its lifetime;
     * isLoginValid adds the age check.
     */
    public static boolean isLoggedIn(Context context) {
        return ServiceUtil.readLoginResult(context) != null;
    }

    private static boolean isLoginValid(Context context) {
        if (context == null) {
            return false;
        }
        LoginResultBean bean = ServiceUtil.readLoginResult(context);
        if (bean == null) {
            return false;
        }
        // timelife is in seconds and timelogin in milliseconds. For example, timelife 7200 allows
        // 7,200,000 ms, so a login saved at T is valid up to, but not including, T plus two hours.
        return Calendar.getInstance().getTimeInMillis() - bean.timelogin < bean.timelife * 1000L;
    }

    public static void saveCommonData(Context context, InfoCommonBean.ResultBean bean) {
        if (context == null || bean == null) {
            return;
        }
        // Kept under its own key, apart from the login result, so clearCommonData and
        // clearLoginResult can each be called without touching the other.
        SharedPrefs.get(context).put("USER_COMMON_DATA", bean);
    }

    public static void clearCommonData(Context context) {
        if (context == null) {
            return;
        }
        SharedPrefs.get(context).remove("USER_COMMON_DATA");
    }

    /**
     * The session ended on the React Native side: the local part of a logout (the login result is
     * cleared by the caller), told to the native listeners.
     */
    public static void onLoginExpired(Context context) {
        // Common data is removed before the broadcast goes out, so listeners that react to the
        // logout already see it gone.
        clearCommonData(context);
        BroadcastReceiverTools.sendLogoutBroadcastReceiver(context);
    }

    /**
     * Returns the login state as it was before the call; when false, the login screen has only
     * been launched and the caller must wait for a later result.
     */
    public static boolean ensureLoggedIn(Context context) {
        boolean isLogged = isLoggedIn(context);
        if (!isLogged) {
            startLogin(context);
        }
        return isLogged;
    }

    /**
     * Three outcomes. A valid login posts SUCC and returns true. An expired login posts WAIT,
     * starts a token refresh and returns false, and the callback later posts SUCC or FAIL. No
     * login hands the event to the login screen and returns false. Callers should act on the event
     * rather than rely on the return value alone.
     */
    public static boolean checkLoginStatus(final Context context, final GEvent event) {
        if (isLoggedIn(context)) {
            if (isLoginValid(context)) {
                event.postWithType(GEventStatus.SUCC);
                return true;
            }
            // WAIT is posted at once so listeners know a result is pending before the network call
            // starts; onStart posts it again when the request begins.
            event.postWithType(GEventStatus.WAIT);
            refreshLogin(context, new AutoLoginGsonCallBack(context) {

                @Override
                public void onStart() {
                    super.onStart();
                    event.postWithType(GEventStatus.WAIT);
                }

                @Override
                protected void onDoSuccess(JsonElementBean bean) {
                    super.onDoSuccess(bean);
                    event.postWithType(GEventStatus.SUCC);
                }

                @Override
                public void onFailure(String errmsg) {
                    super.onFailure(errmsg);
                    event.postWithType(GEventStatus.FAIL);
                }
            });
            return false;
        }
        // The event travels to the login screen in its Bundle so that screen can post the outcome
        // to it.
        startLoginWithEvent(context, event);
        return false;
    }

    /**
     * These keys are the cached contact data; filterOrganizations reads cache_key_hlmc_organize as
     * its fallback address book.
     */
    public static void clearContactCaches(Context context) {
        SharedPrefs sp = SharedPrefs.get(context);
        sp.remove("cache_key_hlmc_contacts");
        sp.remove("cache_key_hlmc_organize");
        sp.remove("cache_key_hlmc_permit");
        sp.remove("cache_key_hlmc_selection_wbs");
    }

    /**
     * The intent is built from the activity if given, otherwise from the fragment's context. The
     * fragment launches it when present, so the result with request code 1160 arrives in the
     * fragment's onActivityResult. The slide-up transition is applied only in the activity branch.
     */
    public static void startLoginForResult(Activity activity, Fragment fragment) {
        Bundle bundle = new Bundle();
        Intent intent = LoginActivity.createIntent(activity != null ? activity
                : (fragment != null ? fragment.getContext() : null), LoginFragment.class,
                bundle);
        if (intent != null) {
            if (fragment != null) {
                fragment.startActivityForResult(intent, 1160);
            } else if (activity != null) {
                activity.startActivityForResult(intent, 1160);
                if (activity instanceof Activity) {
                    ((Activity) activity).overridePendingTransition(R.anim.push_bottom_in_350,
                            R.anim.push_null_350);
                }
            }
        }
    }

    public static void startLogin(Context context) {
        startLoginWithEvent(context, null);
    }

    /**
     * The event, when given, is put in the Bundle as a Serializable under "EVENT". A null event
     * opens a plain login screen.
     */
    public static void startLoginWithEvent(Context context, GEvent event) {
        Bundle bundle = new Bundle();
        if (event != null) {
            bundle.putSerializable("EVENT", event);
        }
        Intent intent = LoginActivity.createIntent(context, LoginFragment.class, bundle);
        // FLAG_ACTIVITY_NEW_TASK lets this be called with a non-Activity context such as the
        // application context, where starting an Activity otherwise requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent != null) {
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.push_bottom_in_350,
                        R.anim.push_null_350);
            }
        }
    }

    public static void refreshLoginForFragment(Fragment fragment) {
        refreshLogin(fragment.getActivity(), new AutoLoginGsonCallBack(fragment));
    }

    /**
     * Does nothing when no login is stored, and in that case the callback is never invoked.
     * Otherwise it sends the stored user and refresh tokens with the device id saved under
     * ALIDEVICEID, or an empty string if none is saved.
     */
    public static void refreshLogin(Context context, AutoLoginGsonCallBack callBack) {
        if (isLoggedIn(context)) {
            LoginResultBean bean = getLoginResult(context);
            AppPrefs sp_Device = new AppPrefs(context);
            String deviceId = sp_Device.getString("ALIDEVICEID", "");
            UPMember.getInstance().loginrefresh(bean.utoken, bean.reftoken, deviceId,
                    callBack);
        }
    }

    /**
     * A null url returns without touching the view, so whatever it showed before stays. recent is
     * the corner radius passed to RoundedBitmapDisplayer. While loading, the view shows a
     * transparent ColorDrawable(0); on failure it shows the default header image.
     */
    public static void displayImage2(ImageView imageView, String url,
                                     int recent, boolean isCache) {
        if (url == null) {
            return;
        }
        ColorDrawable bg = new ColorDrawable(0);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(bg)
                .showImageOnFail(R.mipmap.ic_default_header)
                .cacheInMemory(isCache)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(recent))
                .bitmapConfig(url.endsWith(".png") ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(url, imageView,
                options);
    }


    public static DisplayImageOptions buildDisplayOptions(int res, BitmapDisplayer displayer,
                                                          boolean caheMemory) {
        return buildDisplayOptionsFull(res, displayer, caheMemory, false);
    }

    /**
     * res of -1 means no placeholder: loading, failure and empty-uri states then show nothing.
     * Otherwise the same resource covers all three. large selects ARGB_8888 over RGB_565. A null
     * displayer keeps the library's default. Disk caching and EXIF orientation are always on.
     */
    public static DisplayImageOptions buildDisplayOptionsFull(int res, BitmapDisplayer displayer,
                                                              boolean caheMemory, boolean large) {
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        if (res != -1) {
            options.showImageOnLoading(res);
            options.showImageOnFail(res);
            options.showImageForEmptyUri(res);
        }
        options.cacheInMemory(caheMemory);
        options.cacheOnDisk(true);
        options.considerExifParams(true);
        options.bitmapConfig(large ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        if (displayer != null) {
            options.displayer(displayer);
        }
        return options.build();
    }

    /**
     * 获取登录信息
     */
    public static String getLoginJson(Context context) {
        SharedPrefs sp = SharedPrefs.get(context);
        String json;
        if (isLoggedIn(context) && isLoginValid(context)
                && !TextUtils.isEmpty(sp.getAsString("user_login_json_string"))) {
            json = sp.getAsString("user_login_json_string");
        } else {
            StringBean bean = new StringBean();
            bean.status = "0";
            bean.result = "";
            bean.reason = "未登录";
            json = new Gson().toJson(bean);
        }
        return json;
    }

    /**
     * Request callback that, when built from a Fragment, shows a loading dialog in that fragment's
     * manager while the request runs. Built from a Context, the fragment stays null and no dialog
     * is shown.
     */
    public static class ImageCodeGsonCallBack extends GsonCallBack<JsonElementBean> {
        private Fragment fragment;
        /**
         * Holds another callback for the caller to keep alongside this one; this class only stores
         * and returns it.
         */
        protected RequestCallback holdCallBack;

        public ImageCodeGsonCallBack(Fragment fragment) {
            super(fragment.getActivity());
            this.fragment = fragment;
        }

        public ImageCodeGsonCallBack(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            if (fragment != null) {
                showLoading(LoadingDialog.newInstance("正在更新数据"), fragment.getFragmentManager());
            }
        }

        @Override
        protected void onDoSuccess(JsonElementBean bean) {
            dismissLoading();
        }

        public RequestCallback getHoldCallBack() {
            return holdCallBack;
        }

        public void setHoldCallBack(RequestCallback tempCallBack) {
            this.holdCallBack = tempCallBack;
        }
    }

    /**
     * Handles the response of a login refresh: it stores the renewed login and tells the React
     * Native side. When built from a Fragment, it shows a loading dialog and closes that
     * fragment's Activity on success.
     */
    public static class AutoLoginGsonCallBack extends GsonCallBack<JsonElementBean> {

        private Fragment fragment;
        protected RequestCallback holdCallBack;

        public AutoLoginGsonCallBack(Fragment fragment) {
            super(fragment.getActivity());
            this.fragment = fragment;
        }

        public AutoLoginGsonCallBack(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            if (fragment != null) {
                showLoading(LoadingDialog.newInstance("正在更新数据"), fragment.getFragmentManager());
            }
        }

        @Override
        protected void onDoSuccess(JsonElementBean bean) {
            dismissLoading();
            // The response's result field must hold a LoginResultBean in JSON. saveLoginResult
            // ignores a null bean, which leaves the old login in place.
            LoginResultBean renewBean = new Gson().fromJson(bean.result,
                    LoginResultBean.class);
            saveLoginResult(context, renewBean);
            AppPrefs sp_Device = new AppPrefs(context);
            sp_Device.getString("ALIDEVICEID", "");
            // Set to true here after a refresh; CommonGsonCallBack sets it back to false once
            // common data has been saved.
            App.setFlag(true);
            //刷新登录成功后通知RN更新登录信息
            BroadcastReceiverTools.sendNoticeRNLoginBroadcastReceiver(getContext(),
                    ServiceUtil.getLoginJson(context));
            if (fragment != null && fragment.getActivity() != null) {
                fragment.getActivity().finish();
            }
        }

        public RequestCallback getHoldCallBack() {
            return holdCallBack;
        }

        public void setHoldCallBack(RequestCallback tempCallBack) {
            this.holdCallBack = tempCallBack;
        }
    }

    /**
     * Saves the common data from a response and clears the App flag. A response with a null result
     * changes neither.
     */
    public static class CommonGsonCallBack extends GsonCallBack<InfoCommonBean> {
        public CommonGsonCallBack(Context context) {
            super(context);
        }

        @Override
        protected void onDoSuccess(InfoCommonBean bean) {
            if (bean.result != null) {
                ServiceUtil.saveCommonData(context, bean.result);
                App.setFlag(false);
            }
        }
    }

    /**
     * A Handler built with no Looper binds to the Looper of the thread that initializes
     * ServiceUtil, so openPage's work runs on that thread.
     */
    private static Handler mainHandler = new Handler() {
    };

    /**
     * 开启页面
     */
    public static void openPage(final FragmentActivity faActivity, final WebViewJSBean properties) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(properties.className)) {
                    return;
                }
                // Builds the fully qualified name, for example path "com.app.ui" and className
                // "DetailActivity" give "com.app.ui.DetailActivity".
                String className = properties.path + "." + properties.className;
                Intent intent = null;
                try {
                    // "Activity" is tested first, so a name containing both words goes down the
                    // Activity route. That route resolves the class inside this app's package only
                    // when the Activity starts.
                    if (properties.className.contains("Activity")) {
                        intent = new Intent();
                        intent.setClassName(faActivity.getPackageName(), className);
                        // String extras are copied only when non-empty, and isSingleSelect only
                        // when true. isHideNewHeader is always copied, so the target can read it
                        // without a default.
                        if (properties.properties != null) {
                            if (!TextUtils.isEmpty(properties.properties.USER_ID)) {
                                intent.putExtra("USER_ID",
                                        properties.properties.USER_ID);
                            }
                            if (!TextUtils.isEmpty(properties.properties.user_nickName)) {
                                intent.putExtra("USER_NICKNAME",
                                        properties.properties.user_nickName);
                            }
                            if (!TextUtils.isEmpty(properties.properties.user_header)) {
                                intent.putExtra("USER_HEADER",
                                        properties.properties.user_header);
                            }
                            if (!TextUtils.isEmpty(properties.properties.title)) {
                                intent.putExtra("title",
                                        properties.properties.title);
                            }
                            if (!TextUtils.isEmpty(properties.properties.url)) {
                                intent.putExtra("url",
                                        properties.properties.url);
                            }
                            if (!TextUtils.isEmpty(properties.properties.newsid)) {
                                intent.putExtra("newsid",
                                        properties.properties.newsid);
                            }
                            if (properties.properties.isSingleSelect) {
                                intent.putExtra("isSingleSelect",
                                        properties.properties.isSingleSelect);
                            }
                            if (!TextUtils.isEmpty(properties.properties.id)) {
                                intent.putExtra("id",
                                        properties.properties.id);
                            }
                            intent.putExtra("isHideNewHeader", properties.properties.isHideNewHeader);
                        }
                    } else if (properties.className.contains("Fragment")) {
                        Bundle bun = new Bundle();
                        // Fragments are loaded by class and hosted in FragmentShellActivity with
                        // the same keys placed in its Bundle. A missing class throws
                        // ClassNotFoundException, which the catch below logs.
                        Class<?> cls = Class.forName(className);
                        if (properties.properties != null) {
                            if (!TextUtils.isEmpty(properties.properties.USER_ID)) {
                                bun.putString("USER_ID",
                                        properties.properties.USER_ID);
                            }
                            if (!TextUtils.isEmpty(properties.properties.user_nickName)) {
                                bun.putString("USER_NICKNAME",
                                        properties.properties.user_nickName);
                            }
                            if (!TextUtils.isEmpty(properties.properties.user_header)) {
                                bun.putString("USER_HEADER",
                                        properties.properties.user_header);
                            }
                            if (!TextUtils.isEmpty(properties.properties.title)) {
                                bun.putString("title",
                                        properties.properties.title);
                            }
                            if (!TextUtils.isEmpty(properties.properties.url)) {
                                bun.putString("url",
                                        properties.properties.url);
                            }
                            if (!TextUtils.isEmpty(properties.properties.newsid)) {
                                bun.putString("newsid",
                                        properties.properties.newsid);
                            }
                            if (properties.properties.isSingleSelect) {
                                bun.putBoolean("isSingleSelect",
                                        properties.properties.isSingleSelect);
                            }
                            if (!TextUtils.isEmpty(properties.properties.id)) {
                                bun.putString("id",
                                        properties.properties.id);
                            }
                            bun.putBoolean("isHideNewHeader", properties.properties.isHideNewHeader);
                        }
                        intent = FragmentShellActivity.createIntent(faActivity, cls, bun);
                    }
                    faActivity.startActivity(intent);
                } catch (Exception e) {
                    Logger.d("openPage===" + e.toString());
                }
            }
        });
    }

    /**
     * 判断是否可信的连接
     */
    public static boolean isTrustedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("file://")) {
            return true;
        }
        Uri uri = Uri.parse(url);
        // String.valueOf turns a missing host into the text "null", which matches none of the
        // checks below.
        String host = String.valueOf(uri.getHost());
        if (!TextUtils.isEmpty(host)) {
            return host.equals(Uri.parse(AppBootstrap.getServePath()).getHost())
                    || hostStartsLabel(host, "amazon") || isHostOrSubdomain(host, "filehub.example")
                    || isHostOrSubdomain(host, "backend.example") || isHostOrSubdomain(host, "company.example")
                    || isHostOrSubdomain(host, "company-cn.example") || isHostOrSubdomain(host, "company-com.example");
        }
        return false;
    }

    /**
     * Requires an exact match or a leading dot. For example, "a.filehub.example" passes for
     * "filehub.example", while "xfilehub.example" does not.
     */
    private static boolean isHostOrSubdomain(String host, String domain) {
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * True when the host begins with the name or any later label begins with it, for example
     * "s3.amazonaws.com" for "amazon".
     */
    private static boolean hostStartsLabel(String host, String name) {
        return host.startsWith(name) || host.contains("." + name);
    }

    /**
     * 格式化时间
     */
    public static String formatCurrentDate(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date());
    }

    /**
     * 将人员List名字拼接成字符串
     */
    public static String joinOrganizationNames(List<SupervisionMattersListBean.OrganizationInfo> infoList) {
        StringBuffer sb = new StringBuffer();
        if (infoList != null && infoList.size() > 0) {
            final int len = infoList.size();
            for (int i = 0; i < len; i++) {
                sb.append(infoList.get(i).uname);
                if (i != len - 1) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

    /**
     * 将部门人员名字拼接成字符串
     */
    public static String joinDepartmentAndNames(List<SupervisionMattersListBean.OrganizationInfo> infoList) {
        StringBuffer sb = new StringBuffer();
        if (infoList != null && infoList.size() > 0) {
            final int len = infoList.size();
            for (int i = 0; i < len; i++) {
                SupervisionMattersListBean.OrganizationInfo info = infoList.get(i);
                sb.append(info.department);
                sb.append("(" + info.uname + ")");
                if (i != len - 1) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

    /**
     * 为TextView设置字体
     */
    public static void setIconFont(Context context, TextView textView) {
        // Loads the icon font through TypefaceCache, which caches it by name, so repeated calls
        // reuse one Typeface.
        Typeface typeface = TypefaceCache.loadTypeface(context, "fontawesome-webfont");//加载字体
        textView.setTypeface(typeface);
    }

    public static String getStringByKey(Context context, String key) {
        // Android resource names cannot contain hyphens, so "task-title" is looked up as
        // R.string.task_title.
        String strKey = key.replace("-", "_");
        int id = AppTools.getResourceId(context, "string", strKey);
        return context.getResources().getString(id);
    }

    /**
     * The state strings, including the spelling "excuting", are the same ones getStatusDrawable
     * switches on. An empty or null state gets a fixed literal color, while unknown states share
     * the resource color used for "excuting".
     */
    public static int getStatusColor(Context context, String state) {
        int color;
        if (TextUtils.isEmpty(state)) {
            color = 0xff3598dc;
        } else if ("new".equals(state)) {
            color = 0x668e8e93;
        } else if ("excuting".equals(state)) {
            color = context.getResources().getColor(R.color.c_blue);
        } else if ("completed".equals(state)) {
            color = 0xff8e8e93;
        } else if ("warning".equals(state)) {
            color = 0xfff1c40f;
        } else if ("overtime".equals(state)) {
            color = 0xffe7505a;
        } else {
            color = context.getResources().getColor(R.color.c_blue);
        }
        return color;
    }

    /**
     * Returns a background for a task state tag using the same state names as getStatusColor.
     * Unknown states get the theme background.
     */
    public static Drawable getStatusDrawable(Context context, String status) {
        Resources resources = context.getResources();
        Drawable mailTileDrawable;
        switch (status) {
            case "new":
                mailTileDrawable = resources.getDrawable(R.drawable.service_c_default_r2dp);
                break;
            case "excuting":
                mailTileDrawable = resources.getDrawable(R.drawable.service_c_info_r2dp);
                break;
            case "completed":
                mailTileDrawable = resources.getDrawable(R.drawable.service_c_completed_r2dp);
                break;
            case "warning":
                mailTileDrawable = resources.getDrawable(R.drawable.service_c_warning_r2dp);
                break;
            case "overtime":
                mailTileDrawable = resources.getDrawable(R.drawable.service_c_danger_r2dp);
                break;
            default:
                mailTileDrawable = resources.getDrawable(R.drawable.service_xmlbg_theme_r2dp);
                break;
        }
        return mailTileDrawable;
    }

    /**
     * 将人员List名字拼接成字符串
     */
    public static String joinOrganizationField(List<OrganizationBean> beans, String field) {
        StringBuffer nameBuff = new StringBuffer();
        StringBuffer deptBuff = new StringBuffer();
        if (beans != null && beans.size() > 0) {
            final int len = beans.size();
            for (int i = 0; i < len; i++) {
                OrganizationBean bean = beans.get(i);
                nameBuff.append(bean.getName());
                deptBuff.append(bean.getDeptname());
                if (i != len - 1) {
                    nameBuff.append(",");
                    deptBuff.append(",");
                }
            }
        }
        switch (field) {
            case "department":
                return nameBuff.toString();
            case "company":
                return deptBuff.toString();
            default:
                break;
        }
        return null;
    }

    /**
     * Writes the four person fields under their bean names. If a put throws JSONException, it is
     * printed and the partly filled object is still returned.
     */
    public static JSONObject organizationToJson(SupervisionMattersListBean.OrganizationInfo info) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", info.uid);
            jsonObject.put("uname", info.uname);
            jsonObject.put("department", info.department);
            jsonObject.put("post", info.post);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * A null or empty list yields an empty array, never null. Entries keep the list's order.
     */
    public static JSONArray organizationsToJson(List<SupervisionMattersListBean.OrganizationInfo> infos) {
        JSONArray array = new JSONArray();
        if (infos != null && infos.size() > 0) {
            int size = infos.size();
            array = new JSONArray();
            for (int i = 0; i < size; i++) {
                array.put(organizationToJson(infos.get(i)));
            }
        }
        return array;
    }

    /**
     * Parses a push payload and opens the page named by its func field. Payloads that are not
     * valid JSON are printed and ignored. "webchat" and unknown funcs open nothing.
     */
    public static void dispatchPushFunc(Context context, String pushData) {
        try {
            ConfigsInfoList configsInfoList = (ConfigsInfoList) SharedPrefs.get(context).getAsObject("ConfigsInfoList");
            JSONObject jsonObject = new JSONObject(pushData);
            String func = jsonObject.optString("func");
            switch (func) {
                case "notice":
                    Intent messageIntent = FragmentShellActivity.createIntent(context, MessageCenterFragment.class, new Bundle());
                    if (messageIntent != null) {
                        context.startActivity(messageIntent);
                    }
                    break;
                case "wf_todo":
                case "wf_cc":
                    // Contact-flow items go straight to the React InformationList page without
                    // looking up a function configuration.
                    if (jsonObject.optString("formtype").equals("STORE_WF_CONTACT")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("pageName", "InformationList");
                        AppUiHelper.openReactPage(context, bundle);
                        break;
                    }
                    // The bundled JavaScript maps the payload's formtype to a ConfigsInfo.
                    // functionId is passed only when it found one, while taskId always comes from
                    // bizid.
                    ConfigsInfo configsInfo = callJsToBean(context, R.raw.jscode, ConfigsInfo.class,
                            new String[]{jsonObject.optString("formtype")},
                            "getFunctionConfigsWithFormType");

                    String taskId = jsonObject.optString("bizid");
                    Bundle bundle2 = new Bundle();
                    if (configsInfo.functionid != null) {
                        bundle2.putString("functionId", configsInfo.functionid);
                    }
                    bundle2.putString("pageName", "TaskDetail");
                    bundle2.putString("taskId", taskId);
                    AppUiHelper.openReactPage(context, bundle2);
                    break;
                case "module_hlmc_custom_form":
                    String wfcode = jsonObject.optString("wfcode");
                    Bundle bundle3 = new Bundle();
                    String bizid = jsonObject.optString("bizid");
                    // An empty wfcode means a custom form instance, opened by bizid as instanceId.
                    // Otherwise it is a configurable workflow task, handled like a wf_todo item.
                    if (TextUtils.isEmpty(wfcode)) {//自定义表单详情
                        bundle3.putString("pageName", "ConfigureablePageDetail");
                        bundle3.putString("instanceId", bizid);
                    } else {//可配置流程任务详情
                        configsInfo = callJsToBean(context, R.raw.jscode, ConfigsInfo.class,
                                new String[]{jsonObject.optString("formtype")},
                                "getFunctionConfigsWithFormType");
                        if (configsInfo.functionid != null) {
                            bundle3.putString("functionId", configsInfo.functionid);
                        }
                        bundle3.putString("pageName", "TaskDetail");
                        bundle3.putString("taskId", bizid);
                    }
                    AppUiHelper.openReactPage(context, bundle3);
                    break;
                case "module_hlmc_labor_04":
                    String pushFeedbackId = jsonObject.optString("bizid");
                    Bundle pushFeedbackBundle = new Bundle();
                    pushFeedbackBundle.putString("pageName", "TeamDiscloseDetails");
                    pushFeedbackBundle.putString("tellid", pushFeedbackId);
                    AppUiHelper.openReactPage(context, pushFeedbackBundle);
                    break;
                case "module_hlmc_labor_05":
                    String bizIdTeamMeet = jsonObject.optString("bizid");
                    Bundle bundleTeamMeet = new Bundle();
                    bundleTeamMeet.putString("pageName", "TeamMeetingDetails");
                    bundleTeamMeet.putString("meetingid", bizIdTeamMeet);
                    AppUiHelper.openReactPage(context, bundleTeamMeet);
                    break;
                case "webchat":
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 过滤掉不包含在通讯录的数据
     */
    public static List<OrganizationBean> filterOrganizations(Context context, List<SupervisionMattersListBean.OrganizationInfo> users, List<OrganizationBean> addressbook) {
        List<OrganizationBean> list = new ArrayList<>();
        if (addressbook == null || addressbook.size() == 0) {
            // With no address book passed in, the cached organization list from
            // cache_key_hlmc_organize is used. If neither exists, the result is empty.
            OrganizationListBean cached = (OrganizationListBean) SharedPrefs.get(context)
                    .getAsObject("cache_key_hlmc_organize");
            addressbook = cached != null ? cached.result : null;
        }
        if (users == null || users.size() <= 0 || addressbook == null) {
            return list;
        }
        for (SupervisionMattersListBean.OrganizationInfo item : users) {
            for (OrganizationBean organizationBean : addressbook) {
                if (item.uid.equals(organizationBean.getId())) {
                    list.add(organizationBean);
                }
            }
        }
        return list;
    }

    /**
     * These three helpers use AppPrefs, a separate store from SharedPrefs used for login data.
     * Reads of a missing key return "".
     */
    public static void saveCacheString(Context context, String key, String value) {
        AppPrefs sp_Device = new AppPrefs(context);
        sp_Device.putString(key, value);
    }

    public static String loadCacheString(Context context, String key) {
        AppPrefs sp = new AppPrefs(context);
        return sp.getString(key, "");
    }

    public static void removeCacheString(Context context, String key) {
        AppPrefs sp = new AppPrefs(context);
        sp.remove(key);
    }

    /**
     * Returns the function id of the first entry whose formtype list contains formType, or "" if
     * none does.
     */
    public static String findFunctionIdByFormType(ConfigsInfoList configsInfoList, String formType) {
        List<ConfigsInfoList.Info> infos = configsInfoList.list;
        for (int i = 0; i < infos.size(); i++) {
            ConfigsInfoList.Info info = infos.get(i);
            for (int j = 0; j < info.formtype.size(); j++) {
                String tempFormType = info.formtype.get(j);
                if (tempFormType.equals(formType)) {
                    return info.functionid;
                }
            }
        }
        return "";
    }

    /**
     * Returns the form id of the first entry with the given function id, or "" if none matches.
     */
    public static String findFormIdByFunctionId(ConfigsInfoList configsInfoList, String functionId) {
        List<ConfigsInfoList.Info> infos = configsInfoList.list;
        for (ConfigsInfoList.Info info : infos) {
            if (functionId.equals(info.functionid)) {
                return info.formid;
            }
        }
        return "";
    }

    /**
     * 判断App是否在前台
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        if (runningProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo amProcess : runningProcesses) {
            if (amProcess.processName.equals(context.getPackageName())
                    && amProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 以回话形式调用js获取类型配置
     */
    public static <T> T callJsToBean(Context context, int jsRawId, Class<T> t,
                                     Object[] myObjects, String funcName) {
        //JavaScript代码
        InputStream inputStream = context.getResources().openRawResource(R.raw.publictools);
        String publictools = AppTools.readStream(inputStream, null);
        InputStream inputStream2 = context.getResources().openRawResource(R.raw.publicprojecttools);
        String publicprojecttools = AppTools.readStream(inputStream2, null);
        InputStream inputStream3 = context.getResources().openRawResource(jsRawId);
        String jsScript = AppTools.readStream(inputStream3, null);
        jsScript += publictools + publicprojecttools;
        ConfigsInfo obj = new ConfigsInfo();
        String jsJson = evalJsFunction(context, jsScript, funcName, myObjects);
        try {
            // If Gson cannot parse the script's output, the failure is logged and the
            // default-constructed ConfigsInfo is returned, so callers still get an object with
            // unset fields.
            obj = (ConfigsInfo) new Gson().fromJson(jsJson, t);
        } catch (Exception e) {
            Logger.d(e.toString());
        }
        return (T) obj;
    }

    /**
     * 用 Rhino 执行脚本并调用指定函数，结果以字符串返回
     */
    public static String evalJsFunction(Context context, String jsScript, String funcName,
                                        Object[] myObjects) {
        org.mozilla.javascript.Context rhino = org.mozilla.javascript.Context.enter();
        // Level -1 runs Rhino in interpreted mode, which does not generate JVM bytecode; Android
        // cannot load such classes at runtime.
        rhino.setOptimizationLevel(-1);
        try {
            Scriptable scope = rhino.initStandardObjects();
            // The script can reach the Android Context and its ClassLoader through the globals
            // javaContext and javaLoader.
            ScriptableObject.putProperty(scope, "javaContext",
                    org.mozilla.javascript.Context.javaToJS(context, scope));
            ScriptableObject.putProperty(scope, "javaLoader",
                    org.mozilla.javascript.Context.javaToJS(context.getClassLoader(), scope));
            rhino.evaluateString(scope, jsScript, "ServiceUtil", 1, null);
            // If funcName is not defined, the cast fails and the catch below returns the exception
            // text instead of throwing.
            Function fct = (Function) scope.get(funcName, scope);
            // Call the function with params
            Object result = fct.call(rhino, scope, scope, myObjects);
            // Strings are returned as they are. Rhino objects and arrays are serialized with Gson,
            // and anything else is returned via toString.
            if (result instanceof String) {
                return (String) result;
            } else if (result instanceof NativeJavaObject) {
                return new Gson().toJson(result);
            } else if (result instanceof NativeObject) {
                return new Gson().toJson(result);
            } else if (result instanceof NativeArray) {
                return new Gson().toJson(result);
            } else {
                return result.toString();
            }
        } catch (Exception e) {
            return e.toString();
        } finally {
            // Context.enter binds a Rhino context to the current thread, so exit must run on every
            // path, including failures.
            org.mozilla.javascript.Context.exit();
        }
    }

    //MIUI
    public static void openMiuiPermissionSettings(Context context) {
        try {
            Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            localIntent.setClassName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.PermissionsEditorActivity");
            localIntent.putExtra("extra_pkgname", context.getPackageName());
            context.startActivity(localIntent);
        } catch (Exception e) {
            try {
                Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                localIntent.setClassName("com.miui.securitycenter",
                        "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                localIntent.putExtra("extra_pkgname", context.getPackageName());
                context.startActivity(localIntent);
            } catch (Exception e1) {
                // 否则跳转到应用详情
                context.startActivity(buildAppSettingsIntent(context));
            }
        }
    }

    //Flyme
    public static void openMeizuPermissionSettings(Context context) {
        try {
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Passes a fixed package name rather than context.getPackageName().
            intent.putExtra("packageName", "com.veltarex.hlmt.cqjd");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            context.startActivity(buildAppSettingsIntent(context));
        }
    }

    //华为
    public static void openHuaweiPermissionSettings(Context context) {
        try {
            Intent intent = new Intent();
            // NEW_TASK lets this start from a non-Activity context. If the component is missing,
            // the app-details page opens instead.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            context.startActivity(buildAppSettingsIntent(context));
        }

    }

    //系统应用详情
    public static Intent buildAppSettingsIntent(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        return intent;
    }
}
