/*
 * Hands a click on a tab indicator to the action listener first. If the listener does not consume
 * it, the click selects that tab in the nearest enclosing TabHost and then reports it selected.
 */
package g.api.app.tabhost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

/**
 * Tab strip whose tab clicks first go to an OnTabActionListener, which may consume them; an
 * unconsumed click switches the tab host to that tab and reports it selected.
 */
public class TabWidget extends android.widget.TabWidget {

    private OnTabActionListener onTabActionListener;

    public TabWidget(Context context) {
        super(context);
    }

    public TabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTabActionListener(OnTabActionListener onTabActionListener) {
        this.onTabActionListener = onTabActionListener;
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        // Taken right after the view is appended, so it is the new tab's position; this holds only
        // while tabs are appended at the end.
        final int index = getTabCount() - 1;
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTabActionListener != null && onTabActionListener.onTabClick(index)) {
                    return;
                }
                // Walks up the ancestors to the first TabHost.
                for (ViewParent p = getParent(); p != null; p = p.getParent()) {
                    if (p instanceof TabHost) {
                        ((TabHost) p).setCurrentTab(index);
                        break;
                    }
                }
                // Reported even when the tab was already current and setCurrentTab did nothing.
                if (onTabActionListener != null) {
                    onTabActionListener.onTabSelected(index);
                }
            }
        });
    }
}
