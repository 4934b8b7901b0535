/*
 * Shows a count on a rounded, coloured background that can be shown or hidden. The constructor
 * puts one GradientDrawable in as the background, and the setters change that same drawable in
 * place, so later colour or radius calls restyle the badge already on screen. Hiding uses GONE, so
 * a hidden badge takes no layout space.
 */
package g.api.views.textview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Count badge: its text on a rounded background of the badge colour; hidden means gone.
 */
public class BadgeView extends TextView {

    private final GradientDrawable badge = new GradientDrawable();

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        badge.setColor(0xFFE7505A);
        // The radius is 8 dp turned into pixels, so at density 2 it is 16 px; setBadgeRadius takes
        // raw pixels instead.
        badge.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        setBackground(badge);
    }

    public void setBadgeBackgroundColor(int color) {
        badge.setColor(color);
    }

    /**
     * Corner radius in pixels.
     */
    public void setBadgeRadius(int radius) {
        badge.setCornerRadius(radius);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void showBadge(boolean show) {
        if (show) {
            show();
        } else {
            hide();
        }
    }
}
