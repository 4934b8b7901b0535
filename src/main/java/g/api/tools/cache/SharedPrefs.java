package g.api.tools.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The app's object cache: one file per key in the app's cache directory, holding a serialized
 * value and, when put with a lifetime, the time it expires. An expired entry reads as null and is
 * removed. One store for the whole app (a new one only for another app's cache directory).
 */
public class SharedPrefs {

    private static SharedPrefs instance;
    private final File dir;

    private SharedPrefs(File dir) {
        this.dir = dir;
    }

    public static synchronized SharedPrefs get(Context context) {
        File dir = new File(context.getApplicationContext().getCacheDir(), "SharedPrefs");
        // The same instance is kept unless the cache directory differs from the one it was made
        // for.
        if (instance == null || !instance.dir.equals(dir)) {
            instance = new SharedPrefs(dir);
        }
        return instance;
    }

    public void put(String key, String value) {
        // The cast selects the Serializable overload; without it, the call would resolve back to
        // this method.
        put(key, (Serializable) value, -1);
    }

    public void put(String key, Serializable value) {
        put(key, value, -1);
    }

    /**
     * @param saveSeconds lifetime in seconds; negative keeps the value until it is removed
     */
    public synchronized void put(String key, Serializable value, int saveSeconds) {
        // Putting null removes the entry.
        if (value == null) {
            remove(key);
            return;
        }
        dir.mkdirs();
        // E.g. 60 s gives now + 60000 ms; the 1000L keeps the product in long. 0 expires almost at
        // once.
        long deadline = saveSeconds < 0 ? -1 : System.currentTimeMillis() + saveSeconds * 1000L;
        // An existing value for the key is overwritten. A failed write deletes the partial file,
        // so a later read finds nothing rather than a broken entry.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeLong(deadline);
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
            file(key).delete();
        }
    }

    /**
     * @return the value, or null when absent, expired or unreadable
     */
    public synchronized Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            long deadline = in.readLong();
            // -1 never expires. A read at exactly the deadline still returns the value.
            if (deadline >= 0 && System.currentTimeMillis() > deadline) {
                // The stream is closed before the file is deleted; the second close from
                // try-with-resources does nothing.
                in.close();
                file.delete();
                return null;
            }
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getAsString(String key) {
        Object value = getAsObject(key);
        return value == null ? null : value.toString();
    }

    public synchronized boolean remove(String key) {
        return file(key).delete();
    }

    private File file(String key) {
        // The file name is the key's hashCode, so two keys with the same hashCode share one file.
        // A null key throws.
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
