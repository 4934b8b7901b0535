package g.api.app.tabhost;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Base of FragmentTabHost; its tab strip (android:id/tabs) is a g.api TabWidget.
 */
public class TabHost extends android.widget.TabHost {

    public TabHost(Context context) {
        super(context);
    }

    public TabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public TabWidget getTabWidget() {
        return (TabWidget) super.getTabWidget();
    }
}
