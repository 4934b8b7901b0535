/*
 * Application base that runs once per process and prepares shared services before any other
 * component starts. On startup it publishes itself in the static instance field and configures the
 * global image loader. It then stores the debuggable flag, installs a crash listener that writes a
 * report file, and starts the shared HTTP request queue. Other code reads instance and debuggable
 * statically, and both hold real values only after onCreate has run. The HTTP requester used by
 * getHttpManager is created on first use and reused after that.
 */
package api.app;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import g.api.tools.AppTools;
import g.api.tools.CrashHandler;
import g.api.tools.ghttp.HttpRequester;

public abstract class AbsBaseApplication extends Application {

    public static boolean debuggable;
    public static AbsBaseApplication instance;
    private HttpRequester httpManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that code reached by the following init steps can already use instance.
        instance = this;

        initImageLoader(this);
        initDebugFlag(this);
        initCrashHandler(this);
        // 初始化网络请求
        HttpRequester.initQueue(this);

        // Installs a VM policy built with no detections enabled.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    /**
     * 初始化图片加载器
     *
     * */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                context);
        // Loader threads run two steps below normal priority, so decoding competes less with the
        // UI thread.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        // Only one decoded size per image is kept in memory, and the LRU cache is capped at 2 MiB
        // (2 * 1024 * 1024 bytes).
        config.denyCacheImageMultipleSizesInMemory();
        config.memoryCache(new LruMemoryCache(2 * 1024 * 1024));
        config.memoryCacheSize(2 * 1024 * 1024);
        // Disk cache file names are the library's MD5-based name with "_cache" appended, so a
        // generated name h becomes h_cache.
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator() {
            @Override
            public String generate(String imageUri) {
                String cacheKey = super.generate(imageUri);
                return cacheKey + "_cache";
            }
        });
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        // Image load tasks are taken in the order they were queued.
        config.tasksProcessingOrder(QueueProcessingType.FIFO);

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
    }

    private void initDebugFlag(Context context) {
        debuggable = AppTools.isDebuggable(context);
    }

    public HttpRequester getHttpManager() {
        // Built on the first call and the same object is returned afterwards.
        if (httpManager == null) {
            httpManager = new HttpRequester(this);
        }
        return httpManager;
    }
    
    /**
     * 自定义的异常处理，调试用
     * **/
    private void initCrashHandler(final Context context){
        // The listener builds a plain-text report and saves it under the app directory. The report
        // holds the crash time, package, version name (defaulting to "1.0") and version code
        // (defaulting to 0). It also holds the device model, brand, API level, screen density and
        // size, the device id and the stack trace.
        CrashHandler.getInstance(context).setCrashListener(new CrashHandler.CrashListener() {
            
            @Override
            public void onCrash(Context context, Throwable ex) {
                StringBuffer buffer = new StringBuffer(200);
                buffer.append("crashtime:" + AppTools.getCurrentTime("yyyy/MM/dd/HH:mm:ss")).append("\n")
                        .append("package:" + context.getPackageName()).append("\n")
                        .append("versionname:V" + AppTools.getVersionName(context, "1.0")).append("\n")
                        .append("versioncode:" + AppTools.getVersionCode(context, 0)).append("\n")
                        .append("model:" + android.os.Build.MODEL).append("\n")
                        .append("brand:" + android.os.Build.BRAND).append("\n")
                        .append("apilevel:" + Build.VERSION.SDK_INT).append("\n");
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                buffer.append("density:" + metrics.density).append("\n")
                        .append("w*h:" + metrics.widthPixels + "*" + metrics.heightPixels).append("\n")
                        .append("imei:" + deviceId(context)).append("\n")
                        .append(AppTools.getStackTraceString(ex));
                // The file-name timestamp uses underscores, giving names of the form
                // crash_yyyy_MM_dd_HH_mm_ss.log with no slashes or colons.
                String path = AppTools.getAppDir(context).getAbsolutePath() + "/crash_" + AppTools.getCurrentTime("yyyy_MM_dd_HH_mm_ss") + ".log";
                AppTools.saveToFile(buffer.toString(), path);
            }
        });
    }

    /**
     * Returns null when the telephony permission is denied, so the report shows "imei:null"
     * instead of a second exception inside the crash handler.
     */
    private static String deviceId(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

}
