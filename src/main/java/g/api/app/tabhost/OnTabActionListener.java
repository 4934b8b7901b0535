package g.api.app.tabhost;

/**
 * Told of clicks on the tabs of a TabWidget.
 */
public interface OnTabActionListener {

    /**
     * Return true to consume the click: the tab is then not switched.
     */
    boolean onTabClick(int index);

    /**
     * Unlike onTabClick, this returns nothing, so it cannot stop the switch.
     */
    void onTabSelected(int index);
}
