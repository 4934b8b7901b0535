package com.veltarex;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.veltarex.appPlatform.R;

import java.util.UUID;

/**
 * The app's environment, set up once at start: server, chat and web addresses derived from the
 * setting server_url (res/values/settings.xml), the request keys, the app version and name, and
 * this device's id.
 */
public final class AppBootstrap {
    /** Form types whose messages can only be handled on the web site (settings.xml). */
    public static String[] WEB_ONLY_FORM_TYPES = new String[0];

    private static String serverUrl;
    private static String accessKey;
    private static String secretKey;
    private static String appVersion;
    private static String appName;
    private static String deviceId;

    private AppBootstrap() {
    }

    /**
     * Must run before any getter is used. Until then the fields are null, WEB_ONLY_FORM_TYPES is
     * empty, and the path getters build on a null serverUrl.
     */
    public static void init(Application app) {
        // "api/" and "h5/" are appended without a separator, so server_url must end with "/".
        serverUrl = app.getString(R.string.server_url);
        accessKey = app.getString(R.string.access_key);
        secretKey = app.getString(R.string.secret_key);
        WEB_ONLY_FORM_TYPES = app.getResources().getStringArray(R.array.web_only_form_types);
        appName = app.getString(R.string.app_name);
        try {
            appVersion = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = null;
        }
        // A missing versionName becomes "", so after init getAppVersion never returns null.
        if (appVersion == null) {
            appVersion = "";
        }
        deviceId = readDeviceId(app);
    }

    /**
     * ANDROID_ID, else an id made once and kept in the app's preferences.
     */
    private static String readDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be empty or null, and then the kept id is used.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("app_bootstrap", Context.MODE_PRIVATE);
        id = prefs.getString("device_id", null);
        // The UUID is made once and saved, so later starts return the same id until the app's data
        // is cleared.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /** The API base: the server address + "api/". */
    public static String getServePath() {
        return serverUrl + "api/";
    }

    /**
     * All of these service bases return the same API path.
     */
    public static String getBusinessUrl() {
        return getServePath();
    }

    public static String getBasicPlatformUrl() {
        return getServePath();
    }

    public static String getCommonFunctionUrl() {
        return getServePath();
    }

    public static String getCoreServePath() {
        return getServePath();
    }

    public static String getStoreServePath() {
        return getServePath();
    }

    /** The web (H5) base of the share and help links. */
    public static String getBaseUrl() {
        return serverUrl + "h5/";
    }

    /** The chat hub host; the chat client adds its own path. */
    public static String getChatHost() {
        return serverUrl;
    }

    public static String getMapUrl() {
        return serverUrl + "h5/map.html";
    }

    /** The web site's address, to copy for use on a PC. */
    public static String getPcAddress() {
        return serverUrl;
    }

    public static String getAccessKey() {
        return accessKey;
    }

    public static String getSecretKey() {
        return secretKey;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getAppName() {
        return appName;
    }

    public static String getDeviceId() {
        return deviceId;
    }
}
