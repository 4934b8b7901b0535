/*
 * Keeps its own list of tabs and the index of the current one, with -1 while empty. Each tab's
 * indicator is added to the tab strip found by setup in the order the tabs are added, so a strip
 * child's index matches its tab's index. Selecting a tab updates the strip and tells the listener
 * the new tag.
 */
package g.api.app.tabhost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Base of FragmentTabHost: keeps its tabs and the current one itself; each tab's indicator goes
 * into the tab strip (android:id/tabs, a g.api TabWidget), and a tab change is told to the
 * OnTabChangeListener.
 */
public class TabHost extends FrameLayout {

    public interface OnTabChangeListener {
        void onTabChanged(String tabId);
    }

    /** A tab: its tag and its indicator view. */
    public static class TabSpec {
        private final String tag;
        private View indicator;

        TabSpec(String tag) {
            this.tag = tag;
        }

        public TabSpec setIndicator(View view) {
            indicator = view;
            return this;
        }

        public String getTag() {
            return tag;
        }
    }

    private final ArrayList<TabSpec> tabSpecs = new ArrayList<TabSpec>();
    private TabWidget tabWidget;
    private int currentTab = -1;
    private OnTabChangeListener onTabChangeListener;

    public TabHost(Context context) {
        super(context);
    }

    public TabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup() {
        // Must run before addTab; the child with id android.R.id.tabs has to be a g.api TabWidget.
        tabWidget = (TabWidget) findViewById(android.R.id.tabs);
    }

    public TabWidget getTabWidget() {
        return tabWidget;
    }

    public TabSpec newTabSpec(String tag) {
        return new TabSpec(tag);
    }

    public void addTab(TabSpec tabSpec) {
        // The indicator goes in at the strip's end, and TabWidget takes its click index from that
        // position.
        tabWidget.addView(tabSpec.indicator);
        tabSpecs.add(tabSpec);
        // The first tab added becomes current and so fires the listener.
        if (currentTab == -1) {
            setCurrentTab(0);
        }
    }

    public void setOnTabChangedListener(OnTabChangeListener l) {
        onTabChangeListener = l;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public String getCurrentTabTag() {
        return currentTab < 0 ? null : tabSpecs.get(currentTab).getTag();
    }

    public void setCurrentTab(int index) {
        // Out-of-range indices and the current index are ignored, so the listener fires only on a
        // real change.
        if (index < 0 || index >= tabSpecs.size() || index == currentTab) {
            return;
        }
        currentTab = index;
        tabWidget.setCurrentTab(index);
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChanged(getCurrentTabTag());
        }
    }
}
