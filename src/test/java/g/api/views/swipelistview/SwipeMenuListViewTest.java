/*
 * Builds a SwipeMenuListView with an unselectable header and a three-row adapter of two view
 * types. The menu creator gives each row viewType + 1 buttons, so only the odd row, position 1,
 * gets two. The row is opened and its second button clicked. The listener must get adapter
 * position 1, not list position 2, which counts the header, along with view type 1 and button
 * index 1. With the listener returning false, the row must be closed after 300 ms of looper time.
 */
package g.api.views.swipelistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The message and matters lists: a menu button reports the row's adapter position and view type. */
@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {

    @Test
    public void menuButtonReportsAdapterPositionAndClosesTheRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeMenuListView list = new SwipeMenuListView(activity);
        // The header shifts every list position up by one relative to the adapter position.
        list.addHeaderView(new View(activity), null, false);
        list.setAdapter(new BaseAdapter() {
            @Override public int getCount() { return 3; }
            @Override public Object getItem(int position) { return position; }
            @Override public long getItemId(int position) { return position; }
            @Override public int getViewTypeCount() { return 2; }
            // Positions 0 and 2 are type 0 and position 1 is type 1, so menus differ per row.
            @Override public int getItemViewType(int position) { return position % 2; }
            @Override public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = new TextView(parent.getContext());
                row.setText("row " + position);
                // A fixed 100 px height gives each row a size in the layout pass.
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return row;
            }
        });
        list.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Runs viewType + 1 times: one button for type 0 and two for type 1.
                for (int i = 0; i <= menu.getViewType(); i++) {
                    SwipeMenuItem item = new SwipeMenuItem(menu.getContext());
                    item.setBackground(new ColorDrawable(0xffe7505a));
                    // Two buttons of 120 make a 240-wide menu, the offset used below to open it
                    // fully.
                    item.setWidth(120);
                    item.setTitle("item " + i);
                    menu.addMenuItem(item);
                }
            }
        });
        // Holds position, view type and button index, in that order, from the listener.
        final int[] clicked = new int[3];
        list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                clicked[0] = position;
                clicked[1] = menu.getViewType();
                clicked[2] = index;
                return false;
            }
        });
        activity.setContentView(list);
        // Idling lets the layout pass create the row views read below.
        shadowOf(Looper.getMainLooper()).idle();

        // Child 2 is list position 2, which is adapter position 1 and view type 1.
        SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(2); // the header is child 0
        row.setOffset(240);
        // The second child of the row is its menu, whose children are the buttons.
        ViewGroup menuView = (ViewGroup) row.getChildAt(1);
        assertEquals(2, menuView.getChildCount());
        menuView.getChildAt(1).performClick();

        assertEquals(1, clicked[0]);
        assertEquals(1, clicked[1]);
        assertEquals(1, clicked[2]);
        // Advances the main looper 300 ms, so a close that does not happen at once can finish
        // before isOpen is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(row.isOpen());
    }
}
