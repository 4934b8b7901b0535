/*
 * Shows one fragment per tab in the container passed to setup, keeping a TabInfo for each tab in
 * the same order as the base class's tab specs. Call setup before addTab. Tab changes reach
 * onTabChanged, which builds a transaction in switchTab and commits it only while the view is
 * attached. When the view is attached, onAttachedToWindow relinks each tab to any fragment already
 * registered under its tag and detaches all but the current one. lastTab holds the tab whose
 * fragment is shown, so a switch detaches it before adding or attaching the new fragment.
 */
package g.api.app.tabhost;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * Tab host with one fragment per tab, shown in the container given to setup: switching tabs
 * detaches the old tab's fragment and adds (first time) or attaches the new one, tagged with the
 * tab's tag.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    /**
     * Ties a tab tag to the fragment class and arguments used to create its fragment; fragment
     * stays null until the tab is first shown or a fragment with that tag is found.
     */
    private static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    /**
     * Same order as the base class's tab specs; switchTab searches it by tag.
     */
    private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    /**
     * The tab whose fragment is attached now; null until the first switch.
     */
    private TabInfo lastTab;
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow; while false, tab changes
     * leave the fragment manager alone.
     */
    private boolean attached;

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before addTab: addTab needs fragmentManager, and the base setup finds the tab
     * widget.
     */
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup();
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
        setOnTabChangedListener(this);
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        if (attached) {
            // a fragment left from a saved state must not show before its tab does
            info.fragment = fragmentManager.findFragmentByTag(info.tag);
            if (info.fragment != null && !info.fragment.isDetached()) {
                fragmentManager.beginTransaction().detach(info.fragment).commit();
            }
        }
        // Added before the base addTab, because the first tab added selects itself and calls
        // onTabChanged, whose switchTab must already find this tab.
        tabs.add(info);
        addTab(tabSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        String currentTag = getCurrentTabTag();
        FragmentTransaction ft = null;
        for (TabInfo tab : tabs) {
            // Relinks the tab to a fragment the manager kept or restored under this tag.
            tab.fragment = fragmentManager.findFragmentByTag(tab.tag);
            if (tab.fragment != null && !tab.fragment.isDetached()) {
                if (tab.tag.equals(currentTag)) {
                    // Marking it shown makes switchTab below see it as current and skip re-adding
                    // it.
                    lastTab = tab;
                } else {
                    if (ft == null) {
                        ft = fragmentManager.beginTransaction();
                    }
                    ft.detach(tab.fragment);
                }
            }
        }
        // Set before switchTab so later tab changes are handled; switchTab itself does not check
        // it.
        attached = true;
        ft = switchTab(currentTag, ft);
        if (ft != null) {
            ft.commit();
            // Runs the commit now rather than on a later pass, so the fragments are in place right
            // away.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public void onTabChanged(String tabId) {
        if (attached) {
            FragmentTransaction ft = switchTab(tabId, null);
            if (ft != null) {
                ft.commit();
            }
        }
    }

    private FragmentTransaction switchTab(String tag, FragmentTransaction ft) {
        TabInfo newTab = null;
        // No break: with duplicate tags the last matching tab wins.
        for (TabInfo tab : tabs) {
            if (tab.tag.equals(tag)) {
                newTab = tab;
            }
        }
        // An unknown tag, or the tab already shown, returns the transaction unchanged, which may
        // be null.
        if (newTab == null || lastTab == newTab) {
            return ft;
        }
        if (ft == null) {
            ft = fragmentManager.beginTransaction();
        }
        if (lastTab != null && lastTab.fragment != null) {
            ft.detach(lastTab.fragment);
        }
        if (newTab.fragment == null) {
            // First showing: created by the manager's factory from the class name and added under
            // the tab's tag, so findFragmentByTag finds it after recreation.
            newTab.fragment = fragmentManager.getFragmentFactory().instantiate(
                    context.getClassLoader(), newTab.clss.getName());
            newTab.fragment.setArguments(newTab.args);
            ft.add(containerId, newTab.fragment, newTab.tag);
        } else {
            // Already created: reattaches the fragment detached when its tab was left.
            ft.attach(newTab.fragment);
        }
        lastTab = newTab;
        return ft;
    }
}
