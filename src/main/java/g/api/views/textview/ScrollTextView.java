package g.api.views.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * Text view for titles and the home headline ticker: a marquee line keeps scrolling without
 * focus, and startScroll() slides the next text in from below.
 */
public class ScrollTextView extends TextView {

    public ScrollTextView(Context context) {
        super(context);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call right before setText of the next line.
     */
    public void startScroll() {
        // Starts one view height lower and slides up into place over 500 ms.
        TranslateAnimation animation = new TranslateAnimation(0, 0, getHeight(), 0);
        animation.setDuration(500);
        startAnimation(animation);
    }

    @Override
    public boolean isFocused() {
        // Reports focus at all times, so a marquee ellipsize keeps running while another view has
        // focus.
        return true;
    }
}
