/*
 * Runs the splash screen, which shows a bundled image, records launch state and opens the main
 * React screen after a fixed delay. onCreate compares the stored version code with the current
 * one, fires first-launch and first-install analytics, seeds flags in SharedPrefs and, when logged
 * in, schedules a local data check. Delayed work goes through the single handler: the main screen
 * starts at 2500 ms and the splash finishes at 3000 ms, and the same pair is scheduled from the
 * no-network path and the ad callbacks. goAD and goMain are static so GuideActivity navigates the
 * same way.
 */
package com.veltarex.appPlatform.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltarex.analytics.AnalyticsHelper;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._home.HomeHeadLineListBean;
import com.veltarex.appPlatform.helper.AppUiHelper;
import com.veltarex.appPlatform.ui._home.MyReactActivity;
import com.veltarex.service.bg.MobileDataService;
import com.veltarex.service.dr._mobile.DataType;
import com.veltarex.service.dr._mobile.UPMobile;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.ServiceUtil;

import api.app.AbsBaseActivity;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import g.api.tools.AppTools;
import g.api.tools.prefs.AppPrefs;
import g.api.tools.cache.SharedPrefs;
import g.api.tools.ghttp.RequestParams;
import g.api.views.systembar.SystemBarTintManager;

public class LogoActivity extends AbsBaseActivity {
    private boolean isNewVersion = false;
    private SharedPrefs mACache;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(imageView);
        ImageLoader.getInstance().displayImage("drawable://2131624002", imageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                view.setBackgroundColor(Color.WHITE);
            }
        });
        // state flgs

        AppPrefs appPrefs_tempData = new AppPrefs(this);

        int currentVersionCode = AppTools.getVersionCode(this, 0);
        int lastVersionCode = appPrefs_tempData.getInt("app_version", 0);
        // A stored 0 means no version was ever saved, so the launch counts as new. Otherwise it is
        // new only on an upgrade: with 40 stored and 41 current, the flag is set and 41 is stored,
        // while 41 against 41 leaves it false.
        if (0 != lastVersionCode) {
            if (currentVersionCode > lastVersionCode) {
                isNewVersion = true;
                appPrefs_tempData.putInt("app_version", currentVersionCode);
            }
        } else {
            isNewVersion = true;
            appPrefs_tempData.putInt("app_version", currentVersionCode);
        }

        checkFisrtStartUp(appPrefs_tempData);
        checkDownInstall(appPrefs_tempData);

        mACache = SharedPrefs.get(this);
        mACache.put("isSearchViewDoubleList", "true");
        // Written on every launch, so later reads always reflect this launch's result.
        mACache.put("isNewVersion", "" + isNewVersion);
        // These two are seeded with "true" only when empty, so a value changed later is not
        // overwritten on the next launch.
        if (TextUtils.isEmpty(mACache.getAsString("is_show_indicate"))) {
            mACache.put("is_show_indicate", "true");
        }
        if (TextUtils.isEmpty(mACache.getAsString("is_show_left_slide_arrow"))) {
            mACache.put("is_show_left_slide_arrow", "true");
        }
        if (ServiceUtil.isLoggedIn(this)) {
            // Scheduled only when logged in: the local data tables are checked (from the bundled
            // version list after a new install or update).
            handler.postDelayed(new MyRunnable(isNewVersion) {
                @Override
                public void run() {
                    Context context = LogoActivity.this.getApplicationContext();
                    // Inside this MyRunnable subclass, isNewVersion resolves to the inherited
                    // field, i.e. the value captured when the runnable was built.
                    MobileDataService.check(context, isNewVersion, DataType.values());
                }
            }, 100);
        }


        RequestParams params = new RequestParams();
        params.put("istop", false);
        params.put("typeid", "share_ad");

        // The main screen is started first and the splash finished 500 ms later, so the splash is
        // removed only after the main screen has been launched.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goMain(LogoActivity.this);
            }
        }, 2500);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogoActivity.this.finish();
            }
        }, 3000);

    }

    /**
     * Schedules the same main-screen-then-finish pair as onCreate.
     */
    private void doHasNoNetWork() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goMain(LogoActivity.this);
            }
        }, 2500);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogoActivity.this.finish();
            }
        }, 3000);
    }

    private class MyGsonCallBack_AD extends GsonCallBack<HomeHeadLineListBean> {
        public MyGsonCallBack_AD(Context context) {
            super(context);
        }

        @Override
        public void onFailure(String error) {
            // Failure and error both fall back to the same delayed navigation before the base
            // class handles them.
            doHasNoNetWork();
            super.onFailure(error);
        }

        @Override
        public void onError(Exception e) {
            doHasNoNetWork();
            super.onError(e);
        }

        @Override
        protected void onDoSuccess(HomeHeadLineListBean retData) {

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goMain(LogoActivity.this);
                }
            }, 2500);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogoActivity.this.finish();
                }
            }, 3000);
        }
    }

    private static class MyRunnable implements Runnable {

        /**
         * Snapshot of the flag taken at construction; subclasses read it when run executes.
         */
        protected boolean isNewVersion;

        public MyRunnable(boolean isNewVersion) {
            this.isNewVersion = isNewVersion;
        }

        @Override
        public void run() {}
    }

    private void checkFisrtStartUp(AppPrefs appPrefs_tempData) {
        // Defaults to true when the key is absent; storing false afterwards makes the first_launch
        // event fire once per preference store.
        boolean isFirstStartUp = appPrefs_tempData.getBoolean("first_start_up", true);
        if (isFirstStartUp) {
            appPrefs_tempData.putBoolean("first_start_up", !isFirstStartUp);
            AnalyticsHelper.onEvent(this, "first_launch");
        }
    }

    private void checkDownInstall(AppPrefs appPrefs_tempData) {
        // The same file AppUiHelper.saveFirstLaunchFlag writes.
        String path = new java.io.File(getFilesDir(), "system_app_first_lunach.xml").getPath();
        // First install is judged by a marker file in the app's files directory rather than by
        // preferences; writing that file below makes later launches false.
        boolean isFirstDownInstall = !AppUiHelper.fileExists(path);
        if (isFirstDownInstall) {
            AnalyticsHelper.onEvent(this, "first_download_android_app");
            AppUiHelper.saveFirstLaunchFlag(this, "first_down_install", !isFirstDownInstall);

            String ALIDEVICEID = appPrefs_tempData.getString("ALIDEVICEID", "");

            // Registers the device with the id stored under ALIDEVICEID, only on this first
            // install.
            UPMobile.getInstance().device_register(this, ALIDEVICEID);
        }
    }

    @Override
    public void onBackPressed() {}

    @Override
    protected void setSystemUIBackground(SystemBarTintManager tintManager) {
        tintManager.setTintColor(Color.TRANSPARENT);
    }

    public static void goAD(Activity activity, HomeHeadLineListBean.DataBean dataBean) {
        Intent intent = new Intent(activity, ADActivity.class);
        // ADActivity reads this same "ad_data" key in onCreate.
        intent.putExtra("ad_data", dataBean);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_null_in_350, R.anim.push_null_350);
    }

    public static void goMain(Activity activity) {
        // The bundle goes to MyReactActivity under "params", naming the TabNav page and marking
        // this as the entry launch; CLEAR_TOP drops any screens above an existing instance.
        Bundle bundle = new Bundle();
        bundle.putString("pageName", "TabNav");
        bundle.putBoolean("isEntrance", true);
        Intent intent = new Intent(activity, MyReactActivity.class);
        intent.putExtra("params", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_null_in_350, R.anim.push_null_350);
    }

}
