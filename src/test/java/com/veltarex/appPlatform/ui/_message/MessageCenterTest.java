/*
 * Drives the message centre end to end against a local backend that is started before each test
 * and stopped after it. The test logs in, hosts the centre fragment in a FragmentShellActivity and
 * moves between tabs 0 to 2, checking each one through the list adapter. It opens a confirmation
 * to-do, marks all notices read from the top-right menu, and deletes the read ones after
 * confirming a dialog. Every wait polls the adapter's row count and then idles for one more
 * second, so each refresh has finished before the next tap.
 */
package com.veltarex.appPlatform.ui._message;

import static com.veltarex.TestSupport.idleUntil;
import static com.veltarex.TestSupport.screenshot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltarex.TestSupport;
import com.google.android.material.tabs.TabLayout;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._message.MessageCenterListBean;
import com.veltarex.appPlatform.ui._home.SupervisionMattersDetailTabActivity;

import api.app.FragmentShellActivity;
import java.time.Duration;

import backend.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The system message centre. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageCenterTest {
    private LocalBackend server;

    @Before
    public void startServer() throws Exception {
        server = LocalBackend.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void readsAndDeletesNotices() {
        TestSupport.login("zhangsan", "123456");
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(), MessageCenterFragment.class, new Bundle());
        // setup() runs create, start, resume and visible, so the fragment is attached and its
        // first load has been requested before the views are looked up.
        FragmentShellActivity shell = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        ListView list = shell.findViewById(R.id.lv_list);
        TabLayout tabs = shell.findViewById(R.id.tb_layout);
        // Four notices on the first tab; rows() leaves the footer out of the count.
        rows(list, 4);
        screenshot(shell, "message-centre");

        // a confirmation to-do: marked read, its matter looked up and opened
        int todo = 3;
        assertEquals("督办确认", row(list, todo).title);
        list.performItemClick(list.getChildAt(todo), todo, todo);
        Intent[] opened = new Intent[1];
        // A one-element array lets the lambda hand back the started intent. The wait lasts until
        // the click's lookup has returned and the detail screen has been started.
        idleUntil(() -> (opened[0] = shadowOf(shell).getNextStartedActivity()) != null);
        assertEquals(SupervisionMattersDetailTabActivity.class.getName(), opened[0].getComponent().getClassName());
        assertTrue(opened[0].getStringExtra("id").startsWith("m"));
        rows(list, 4); // the list reloaded after the mark
        // The next tab shows one row fewer once the to-do has been marked read.
        tabs.getTabAt(1).select();
        rows(list, 3);

        // On this tab, marking everything read leaves no rows.
        menu(shell, 0); // mark all read
        rows(list, 0);
        tabs.getTabAt(2).select();
        rows(list, 4);
        // The second popup item asks for confirmation first, so the list only empties after the
        // dialog's positive button is clicked.
        menu(shell, 1); // delete all read
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        rows(list, 0);
        // Every notice was marked read and then deleted, so the first tab is empty as well.
        tabs.getTabAt(0).select();
        rows(list, 0);
    }

    /**
     * The adapter of a ListView that has a footer also counts the footer: four notices with one
     * footer report 5, and this returns 4.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /**
     * Waits for the list to hold n rows, then lets its refresh finish (it keeps a 500 ms minimum),
     * as a user's pause would: a refresh asked for while one is still running is dropped.
     */
    private static void rows(ListView list, int n) {
        // Idling for one extra second covers the refresh's 500 ms minimum, so the next tap is not
        // dropped.
        idleUntil(() -> rows(list) == n);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The wrapped adapter has no header views, so position i is the i-th notice.
     */
    private static MessageCenterListBean.Data row(ListView list, int i) {
        return (MessageCenterListBean.Data) list.getAdapter().getItem(i);
    }

    /** Opens the top-right menu and taps its item. */
    private static void menu(FragmentShellActivity shell, int item) {
        shell.findViewById(R.id.iv_top_more).performClick();
        // Robolectric records the latest popup on the application shadow, which is where the
        // menu's list is read from.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's list has its own id, lV_list, which is not the screen's lv_list.
        ListView items = popup.getContentView().findViewById(R.id.lV_list);
        items.performItemClick(items.getChildAt(item), item, item);
    }
}
