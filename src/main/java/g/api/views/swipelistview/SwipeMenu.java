package g.api.views.swipelistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons revealed behind one row of a SwipeMenuListView, for the adapter's view type of
 * that row.
 */
public class SwipeMenu {

    private final Context context;
    /**
     * The list compares this to reuse a row's menu only for the same view type.
     */
    private final int viewType;
    private final List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    SwipeMenu(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The list adapter's getItemViewType for the row.
     */
    public int getViewType() {
        return viewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    /**
     * The live list, not a copy; SwipeMenuLayout makes one button per item, in this order.
     */
    List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
