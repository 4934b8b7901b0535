/*
 * Thin wrapper over one private SharedPreferences file. Every instance opens the same file through
 * the application context, so instances made in different screens read and write the same values.
 */
package g.api.tools.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences wrapper: every caller reads and writes the one preferences file.
 */
public class AppPrefs {

    private static final String FILE_NAME = "app_prefs";
    private final SharedPreferences preferences;

    public AppPrefs(Context context) {
        // Going through the application context keeps the wrapper from holding on to an Activity.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() writes to disk asynchronously. Reads see the new value at once, and a failed
        // write is not reported.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
