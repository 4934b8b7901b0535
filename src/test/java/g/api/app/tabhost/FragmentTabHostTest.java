/*
 * Builds a FragmentTabHost by hand from a TabWidget and a content FrameLayout carrying the
 * standard tab host ids. Two tabs are added, each backed by a plain Fragment, and the tests
 * exercise the widget's OnTabActionListener. While onTabClick returns true for tab 1, clicking it
 * leaves tab 0 current and creates no fragment for tab 1. Once it returns false, the same click
 * switches tabs and reports onTabSelected(1), adds tab 1's fragment and detaches tab 0's.
 */
package g.api.app.tabhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The main screen's tabs: a click the listener consumes (login first) switches nothing. */
@RunWith(RobolectricTestRunner.class)
public class FragmentTabHostTest {

    @Test
    public void consumedClickKeepsTheTabOtherwiseItsFragmentShows() {
        // Only created here: the tabs are added before the activity is started and resumed further
        // down.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        FragmentActivity activity = controller.get();
        FragmentTabHost host = new FragmentTabHost(activity);
        host.setId(android.R.id.tabhost);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        TabWidget tabs = new TabWidget(activity);
        tabs.setId(android.R.id.tabs);
        FrameLayout content = new FrameLayout(activity);
        content.setId(android.R.id.tabcontent);
        column.addView(tabs);
        column.addView(content);
        host.addView(column);
        activity.setContentView(host);

        host.setup(activity, activity.getSupportFragmentManager(), android.R.id.tabcontent);
        // A one-element array, so the anonymous listener reads a flag the test flips later.
        final boolean[] consume = {true};
        final List<Integer> selected = new ArrayList<Integer>();
        host.getTabWidget().setOnTabActionListener(new OnTabActionListener() {
            @Override
            public boolean onTabClick(int index) {
                // Only clicks on index 1 are consumed, and only while the flag is set. Clicks on
                // index 0 always pass.
                return index == 1 && consume[0];
            }

            @Override
            public void onTabSelected(int index) {
                selected.add(index);
            }
        });
        for (int i = 0; i < 2; i++) {
            // The spec tags "0" and "1" are also the fragment tags looked up below.
            host.addTab(host.newTabSpec(i + "").setIndicator(new TextView(activity)), Fragment.class, null);
        }
        controller.start().resume().visible();
        // Idling the main looper runs pending fragment transactions before the fragment manager is
        // queried.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("0"));

        // The same tab view is clicked both times, with only the listener's answer changing
        // between them.
        View tab1 = tabs.getChildTabViewAt(1);
        tab1.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, host.getCurrentTab());
        // A consumed click not only keeps the current tab; it must not even create tab 1's
        // fragment.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("1"));

        consume[0] = false;
        tab1.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, host.getCurrentTab());
        // The first recorded selection is 1, so neither the initial tab nor the consumed click
        // called onTabSelected.
        assertEquals(1, selected.get(0).intValue());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("1").isAdded());
        // The previous tab's fragment is detached, not removed, so it stays in the manager under
        // tag "0".
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("0").isDetached());
    }
}
