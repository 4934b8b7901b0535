/*
 * Measures the default display once, in a lazily created singleton, and keeps its pixel width and
 * height; BottomDialog uses the width to size its window.
 */
package g.api.views.bottom;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenSize {

    private static ScreenSize instance;
    private WindowManager windowManager;
    private DisplayMetrics metrics;
    private int width, height;

    /**
     * Double-checked locking builds the instance once. Only the context from the first call is
     * measured, and later contexts are ignored.
     */
    public static ScreenSize getInstance(Context context) {
        if (instance == null) {
            synchronized(ScreenSize.class) {
                if (instance == null) {
                    instance = new ScreenSize(context);
                }
            }
        }
        return instance;
    }

    private ScreenSize(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    public int getWidth() {
        return width;
    }
}
