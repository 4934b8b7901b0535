package g.api.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.greenrobot.greendao.query.Query;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The app's static helpers: toasts, sizes, text, dates, files, images, device and app info.
 */
public final class AppTools {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * Exactly 11 digits starting with 1, e.g. "13800000000"; spaces or a "+" prefix fail.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * \w covers ASCII letters, digits and underscore; the range adds the common CJK ideographs.
     * The + makes an empty string fail.
     */
    private static final Pattern PLAIN_TEXT = Pattern.compile("^[\\w\\u4e00-\\u9fa5]+$");
    private static final Pattern USERNAME = Pattern.compile("^[A-Za-z][A-Za-z0-9_]*$");
    /**
     * 0 means no first click is pending.
     */
    private static long lastClickTime;

    private AppTools() {
    }

    // ---- messages, sizes, views

    public static void showToast(Context context, String message) {
        showToast(context, message, false);
    }

    /**
     * @param longDuration true shows the toast for the long duration
     */
    public static void showToast(Context context, String message, boolean longDuration) {
        if (context == null || message == null) {
            return;
        }
        Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static int dip2px(Context context, float dp) {
        // The +0.5 rounds to the nearest pixel for positive dp, e.g. 3 dp at density 1.5 is 4.5 +
        // 0.5, giving 5. A negative dp truncates toward zero instead.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float px2sp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Removes a kept root view from its former parent, so that onCreateView can return it again.
     */
    public static View detachFromParent(View view) {
        // A null view, or one without a ViewGroup parent, is returned unchanged.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    public static ColorStateList createColorStateList(int normal, int pressed, int selected, int disabled) {
        // A ColorStateList uses the first matching state set, so selected beats pressed and
        // pressed beats disabled. The empty set matches anything and must stay last.
        int[][] states = {
                {android.R.attr.state_selected},
                {android.R.attr.state_pressed},
                {-android.R.attr.state_enabled},
                {}};
        return new ColorStateList(states, new int[]{selected, pressed, disabled, normal});
    }

    /**
     * @return a drawable that shows the first while pressed or selected, else the second
     */
    public static Drawable createStateDrawable(Drawable pressedOrSelected, Drawable normal) {
        StateListDrawable drawable = new StateListDrawable();
        // A StateListDrawable also takes the first match, so the empty-state fallback must be
        // added last.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedOrSelected);
        drawable.addState(new int[]{android.R.attr.state_selected}, pressedOrSelected);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static int getStatusBarHeight(Context context) {
        // Reads the platform's own dimen by name. It gives 0 when the platform has none.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getResourceId(Context context, String type, String name) {
        // Gives 0 when this package has no resource of that type and name.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static Context getContext(Fragment fragment, FragmentActivity activity) {
        // A given fragment wins, even when it is detached and getActivity() returns null.
        return fragment != null ? fragment.getActivity() : activity;
    }

    public static FragmentManager getFragmentManager(Fragment fragment, FragmentActivity activity) {
        if (fragment != null) {
            return fragment.getFragmentManager();
        }
        return activity != null ? activity.getSupportFragmentManager() : null;
    }

    /**
     * @return true for the second of two calls within intervalMs (e.g. a second Back press)
     */
    public static synchronized boolean isFastDoubleClick(long intervalMs) {
        // elapsedRealtime is not moved by changes to the wall clock.
        long now = SystemClock.elapsedRealtime();
        // lastClickTime is one static value shared by every caller, so clicks on different buttons
        // count as one pair.
        boolean fast = lastClickTime > 0 && now - lastClickTime < intervalMs;
        // After a detected double, the state resets to 0 so that a third press starts a new pair.
        lastClickTime = fast ? 0 : now;
        return fast;
    }

    // ---- text

    /**
     * @return the view's trimmed text, or def when it is empty
     */
    public static String getText(TextView view, String def) {
        // Text of only whitespace counts as empty and gives def.
        String text = view.getText() == null ? "" : view.getText().toString().trim();
        return text.length() == 0 ? def : text;
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    public static boolean isPhone(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    /**
     * @return true when the text holds only letters (Chinese included), digits and underscores
     */
    public static boolean isValidText(String text) {
        return text != null && PLAIN_TEXT.matcher(text).matches();
    }

    /**
     * @return true when the name starts with a letter and holds only letters, digits and underscores
     */
    public static boolean isValidUsername(String text) {
        return text != null && USERNAME.matcher(text).matches();
    }

    public static boolean hasMore(int total, int pageSize, int pageIndex) {
        // pageIndex is the number of pages loaded. E.g. total 25 with pageSize 10: index 2 gives
        // 25 > 20, true; index 3 gives false.
        return total > pageSize * pageIndex;
    }

    // ---- dates

    /**
     * @param todayPattern used when the date is today and this is not null
     */
    public static String formatDate(Date date, String todayPattern, String pattern) {
        if (date == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        // Today means the same year and day of year in the default time zone.
        boolean today = now.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
        return new SimpleDateFormat(today && todayPattern != null ? todayPattern : pattern, Locale.getDefault()).format(date);
    }

    /** The chat's times (send and read times) are in seconds. */
    public static String formatDate(long timeSeconds, String todayPattern, String pattern) {
        // Multiplying by 1000L keeps the product in long, so second values past the int range
        // don't overflow.
        return formatDate(new Date(timeSeconds * 1000L), todayPattern, pattern);
    }

    public static String formatDate(Calendar calendar, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Formats a server time given as milliseconds or as "yyyy-MM-dd HH:mm[:ss]" text; other text is
     * returned as it is.
     */
    public static String formatDate(String value, String pattern) {
        if (isEmpty(value)) {
            return "";
        }
        // Text of only digits is read as epoch milliseconds.
        if (value.matches("\\d+")) {
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(value)));
        }
        // parse reads from the start and ignores trailing text, so "yyyy-MM-dd HH:mm:ss" parses
        // too, with the seconds dropped.
        Date date = parseDate(value, "yyyy-MM-dd HH:mm");
        return date == null ? value : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Re-formats a "yyyy-MM-dd HH:mm" time: todayPattern for today, otherPattern for other days.
     */
    public static String formatRecentTime(String date, String todayPattern, String otherPattern) {
        Date parsed = parseDate(date, "yyyy-MM-dd HH:mm");
        // Unparseable text is returned as it is, and null stays null.
        return parsed == null ? date : formatDate(parsed, todayPattern, otherPattern);
    }

    /**
     * @return the date, or null when the text does not start with the pattern
     */
    public static Date parseDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            // A new SimpleDateFormat on each call, since one instance is not safe to share across
            // threads. Parsing is lenient, so out-of-range fields roll over rather than fail.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * @param pattern decimal pattern of the number, "#.##" when null; e.g. 1536 gives "1.5 KB"
     */
    public static String formatFileSize(long size, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern == null ? "#.##" : pattern);
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        // The unit stops at GB, so 5 TB shows as "5120 GB". Sizes under 1024 stay in B.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return format.format(value) + " " + units[unit];
    }

    // ---- streams and files

    /**
     * Reads the whole stream and closes it.
     *
     * @param charset null reads UTF-8
     */
    public static String readStream(InputStream in, String charset) {
        // try-with-resources closes the caller's stream on every path. A read error or an unknown
        // charset name, an IOException, gives null.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return charset == null ? out.toString("UTF-8") : out.toString(charset);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getFileName(String path) {
        // Without a '/', lastIndexOf gives -1 and the whole path is returned.
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * @return the file's bytes as Base64 text, or null when it can't be read
     */
    public static String toBase64(String path) {
        try {
            // The whole file is held in memory. NO_WRAP keeps the output on a single line.
            return Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The app's own files directory (crash logs, shared images).
     */
    public static File getAppDir(Context context) {
        return context.getFilesDir();
    }

    /**
     * The app's cache directory (temporary and cached files).
     */
    public static File getCacheDirectory(Context context) {
        File dir = context.getCacheDir();
        // The result of mkdirs is ignored; an existing directory is fine.
        dir.mkdirs();
        return dir;
    }

    public static void saveToFile(String text, String path) {
        File file = new File(path);
        // Missing parent directories are created and an existing file is overwritten. Write errors
        // are only printed.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the stream to dir/name and closes it; an existing file is kept unless overwrite.
     */
    public static void copyStreamToFile(InputStream in, String dir, String name, boolean overwrite) {
        File file = new File(dir, name);
        try (InputStream input = in) {
            // This check sits inside the try, so the stream is closed even when the existing file
            // is kept.
            if (file.exists() && !overwrite) {
                return;
            }
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = input.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void clearAppCache(Context context) {
        // getExternalCacheDir() can be null; deleteContents accepts null. Only the contents go;
        // the two directories stay.
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children go first because File.delete fails on a non-empty directory. For a plain
            // file, listFiles gives null and the recursion stops.
            deleteContents(file);
            file.delete();
        }
    }

    // ---- images

    /**
     * Decodes the image sampled down by powers of two until its longer side is at most maxSide.
     * maxBytes is the callers' size limit; the side limit alone decides the sampling.
     */
    public static Bitmap getPressBitmap(String path, int maxSide, int maxBytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the bounds, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Integer division. E.g. 4000×3000 with maxSide 1000: sample 1 gives 4000 and sample 2
        // gives 2000, both too large; sample 4 gives 1000, so the result is 1000×750.
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Scales the bitmap down so that its longer side is at most maxSide (maxBytes as in
     * getPressBitmap).
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, long maxSide, long maxBytes) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // The same bitmap is returned when no scaling is needed, so the caller must not recycle
        // the input and the result as two bitmaps.
        if (longer <= maxSide) {
            return bitmap;
        }
        // E.g. 3000×2000 with maxSide 1500: scale 0.5 gives 1500×1000. The input bitmap is not
        // recycled here.
        float scale = (float) maxSide / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * @return the rotation the image's EXIF orientation asks for, in degrees
     */
    public static int getImageDegree(String path) {
        try {
            // A missing tag reads as NORMAL. Flipped and transposed orientations also fall to 0,
            // as does an unreadable file.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static void saveBitmap(Bitmap bitmap, String path, int quality, Bitmap.CompressFormat format) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // quality is 0–100 and has no effect for PNG. The boolean result of compress is not
            // checked.
            bitmap.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // ---- system

    public static void copyToClipboard(CharSequence text, String label, View view) {
        ClipboardManager manager = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText(label, text));
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-activity context start the activity. With no app to handle the URL,
        // startActivity throws ActivityNotFoundException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getVersionName(Context context, String def) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? def : info.versionName;
    }

    public static int getVersionCode(Context context, int def) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? def : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Any failure, including an unknown package, gives null, and the callers then return
            // def.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getStackTraceString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    /**
     * @return the index-th type argument of the first parameterized class above the object's class
     */
    public static Type getTypeArgument(Object object, int index) {
        Class<?> clazz = object.getClass();
        while (clazz != null) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                // Only superclasses are searched, not interfaces. An index past the type arguments
                // throws ArrayIndexOutOfBoundsException.
                return ((ParameterizedType) type).getActualTypeArguments()[index];
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    /**
     * The rows of a query that pages back from the newest (ordered newest first), in display
     * order: oldest first.
     */
    public static <T> List<T> toList(Query<T> query) {
        // The reversal is done on a copy, so the list from query.list() keeps its order.
        List<T> list = new ArrayList<>(query.list());
        Collections.reverse(list);
        return list;
    }
}
