/*
 * The Android Application that hosts React Native and sets up third-party SDKs when the process
 * starts. attachBaseContext installs MultiDex before onCreate runs. onCreate then initialises
 * bootstrap code, the logger, SoLoader, cloud push registration, a notification channel on API 26
 * and up, the X5 web environment and Umeng crash capture, in that order. The ReactNativeHost held
 * here supplies the fixed list of native packages to the JS side. Static helpers store and read a
 * host key in SharedPrefs.
 */
package com.veltarex.appPlatform;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.multidex.MultiDex;

import cl.json.RNSharePackage;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.christopherdro.RNPrint.RNPrintPackage;
import com.dylanvann.fastimage.FastImageViewPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.horcrux.svg.SvgPackage;
import com.orhanobut.logger.LogLevel;
import com.oblador.vectoricons.VectorIconsPackage;
import com.reactcommunity.rndatetimepicker.RNDateTimePickerPackage;
import com.reactnativecommunity.cameraroll.CameraRollPackage;
import com.reactnativecommunity.geolocation.GeolocationPackage;
import com.reactnativecommunity.netinfo.NetInfoPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.veltarex.AppBootstrap;
import com.veltarex.RheaReactPackage;
import com.veltarex.analytics.AnalyticsHelper;
import com.rnfs.RNFSPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.swmansion.reanimated.ReanimatedPackage;
import com.swmansion.rnscreens.RNScreensPackage;
import com.tencent.smtt.sdk.QbSdk;

import fr.bamlab.rnimageresizer.ImageResizerPackage;
import fr.greweb.reactnativeviewshot.RNViewShotPackage;

import api.app.AbsBaseApplication;
import g.api.tools.prefs.AppPrefs;
import g.api.tools.cache.SharedPrefs;

import org.wonday.orientation.OrientationPackage;

import java.util.Arrays;
import java.util.List;

public class App extends AbsBaseApplication implements ReactApplication {
    private static boolean initDone;
    private static boolean debugMode;
    private static boolean reactReady;
    private static boolean notifyEnabled;
    private static boolean flag ;

    public static void setFlag(boolean flag){
        App.flag = flag;
    }


    /**
     * Created once per App instance and handed out by getReactNativeHost. Returning false from
     * getUseDeveloperSupport turns off React Native's developer support, so the packaged JS bundle
     * is used rather than a dev server.
     */
    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Each package registers the native modules and views that JS code can call. A JS
            // library whose package is missing from this list finds no native side at run time.
            return Arrays.<ReactPackage>asList(
                    new MainReactPackage(),
                    new RheaReactPackage(),
                    new RNFSPackage(),
                    new SvgPackage(),
                    new RNPrintPackage(),         //打印
                    new RNViewShotPackage(),           //截屏
                    new OrientationPackage(),     //屏幕方向
                    new RNCWebViewPackage(),    //web调用
                    new VectorIconsPackage(),    //字体图标
                    new RNSharePackage(),    //分享
                    new ImageResizerPackage(), //图片压缩
                    new RNGestureHandlerPackage(),
                    new FastImageViewPackage(),
                    new RNScreensPackage(),
                    new ReanimatedPackage(),
                    new NetInfoPackage(),  //网络状态获取
                    new RNDateTimePickerPackage(), //时间选择器
                    new GeolocationPackage(),   //定位
                    new CameraRollPackage()
            );
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        AppBootstrap.init(this);

        // Log output is tagged "one", shows two stack frames per call and logs at every level.
        com.orhanobut.logger.Logger.init("one").methodCount(2).logLevel(LogLevel.FULL);

        // SoLoader has to be ready before React Native loads its native libraries. The false
        // argument means the app is not in native exopackage mode.
        SoLoader.init(this, false);

        // Despite its name, this call registers the device with Alibaba cloud push (see
        // initCrashHandler).
        initCrashHandler(this);

        // NotificationChannel exists only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notifications posted on API 26 and up must use this same channel id to show. After
            // the first creation on a device, Android keeps the user's settings for the channel,
            // so later edits to importance, lights or vibration here have no effect.
            String channelId = "veltarex";
            String description = "notification description";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            CharSequence name = "notification channel";
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            // The first value is the delay before vibrating. After that the values alternate
            // between on and off durations in milliseconds.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mNotificationManager.createNotificationChannel(mChannel);
        }

        // Starts Tencent's X5 web core setup. The null callback means the result is not observed.
        QbSdk.initX5Environment(this, null);

        AnalyticsHelper.configureCrashCatch(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded by everything that
        // onCreate sets up on pre-API-21 devices.
        MultiDex.install(this);
    }

    /**
     * Writes under "host_key", the same key that initDebugFlag reads back.
     */
    public static void setHostKey(Context context,String key){ SharedPrefs.get(context).put("host_key",key); }

    /**
     * Despite its name, this only returns the string that setHostKey stored.
     */
    public static String initDebugFlag(Context context){ return SharedPrefs.get(context).getAsString("host_key"); }


    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }


    /**
     * Registers with Alibaba cloud push. Registration is asynchronous. On success the push device
     * id is saved under "ALIDEVICEID" in AppPrefs. On failure the error code and message are only
     * logged, so nothing is saved.
     */
    private void initCrashHandler(Context context) {
        PushServiceFactory.init(context);
        final CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();
        cloudPushService.register(context, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                Log.d("one","init cloudchannel success");

                AppPrefs preference=new AppPrefs(context);
                preference.putString("ALIDEVICEID",cloudPushService.getDeviceId());
            }

            @Override
            public void onFailed(String s, String s1) {
                Log.d("one", "init cloudchannel failed -- errorcode:" + s + " -- errorMessage:" + s1);
            }
        });
    }

}
