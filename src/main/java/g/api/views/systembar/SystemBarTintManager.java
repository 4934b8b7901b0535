package g.api.views.systembar;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * Tints the status bar: a view of the status bar's height laid over the top of the window's
 * decor view, whose colour and alpha the screens set; every manager of one window works on the
 * same view. The navigation bar takes the window's navigation bar colour.
 */
public class SystemBarTintManager {

    /**
     * This tag lets every manager of one window find the same tint view.
     */
    private static final String TINT_VIEW_TAG = "g.api.views.systembar.StatusBarTint";

    private final Activity activity;
    private View statusBarTintView;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Looked up on each call, so a view added by another manager is reused and never doubled.
        statusBarTintView = decor.findViewWithTag(TINT_VIEW_TAG);
        if (enabled && statusBarTintView == null) {
            final View tint = new View(activity);
            tint.setTag(TINT_VIEW_TAG);
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0);
            params.gravity = Gravity.TOP;
            decor.addView(tint, params);
            // as tall as the status bar the window really has (none in a full-screen window)
            decor.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    // The top system inset is the status bar height in pixels; it is 0 when there
                    // is no status bar.
                    params.height = insets.getSystemWindowInsetTop();
                    tint.setLayoutParams(params);
                    // Passes the insets on to the decor view's own handling. Only one such
                    // listener can be set, so this replaces any earlier one.
                    return v.onApplyWindowInsets(insets);
                }
            });
            statusBarTintView = tint;
        }
        if (statusBarTintView != null) {
            // Disabling only hides the view; it stays in the decor for a later enable.
            statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setStatusBarTintColor(int color) {
        // Does nothing until setStatusBarTintEnabled(true) has made the view.
        if (statusBarTintView != null) {
            statusBarTintView.setBackgroundColor(color);
        }
    }

    public void setNavigationBarTintColor(int color) {
        // Needs API level 21 or later; this is the window's own colour, with no overlay.
        activity.getWindow().setNavigationBarColor(color);
    }

    /**
     * The tint view's colour: the status bar's (the navigation bar has no tint view).
     */
    public void setTintColor(int color) {
        setStatusBarTintColor(color);
    }

    public void setTintAlpha(float alpha) {
        if (statusBarTintView != null) {
            statusBarTintView.setAlpha(alpha);
        }
    }

    /**
     * Fades the status bar tint from one alpha to another over durationMillis.
     */
    public void animateTintAlpha(float from, float to, long durationMillis, Animation.AnimationListener listener) {
        if (statusBarTintView == null) {
            return;
        }
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(durationMillis);
        // The animated alpha multiplies with the one from setTintAlpha, and fill-after keeps the
        // end value once the animation stops.
        animation.setFillAfter(true);
        animation.setAnimationListener(listener);
        statusBarTintView.startAnimation(animation);
    }
}
