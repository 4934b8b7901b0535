/*
 * Opens the main screen on its Messages tab after another user has already sent two messages over
 * the chat hub, and checks the conversation list built from them. Robolectric only records started
 * services, so the test runs the chat service the main screen asked for by hand, from the recorded
 * intent. The test then opens the message centre from the first entry and the chat from the
 * conversation row, and deletes the conversation through the row's delete button and a
 * confirmation dialog. After each step it checks the local store.
 */
package com.veltarex.appPlatform.ui._message;

import static com.veltarex.TestSupport.idleUntil;
import static com.veltarex.TestSupport.screenshot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltarex.TestSupport;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.ui.MainActivity;
import com.veltarex.service.bg.schat.ChatService;
import com.veltarex.service.bg.schat.send.SendBean;
import com.veltarex.service.util.DaoManager;

import java.util.ArrayList;

import backend.LocalBackend;
import g.api.app.tabhost.TabHost;

import com.github.signalr4j.client.hubs.HubProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The conversation list of the Messages tab, with unread counts; deleting a conversation. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageListTest {
    private LocalBackend server;

    @Before
    public void startServer() throws Exception {
        server = LocalBackend.start();
        TestSupport.clearChatTables();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void listsConversationsAndDeletesOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HubProxy lisi = TestSupport.chatAs("lisi", new ArrayList<>());
        // Both messages are sent before zhangsan logs in, and get() waits for each hub
        // acknowledgement.
        lisi.invoke(SendBean.class, "Send", "u1", "text", "在吗", "{}").get();
        lisi.invoke(SendBean.class, "Send", "u1", "text", "有事找你", "{}").get();
        TestSupport.login("zhangsan", "123456");

        // Only create() is run, so the tab can be chosen before start and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity main = controller.get();
        // the Messages tab, as its tab view's click does
        assertFalse(main.onTabClick(1));
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        controller.start().resume().visible();
        // Popping the recorded service intent also proves the main screen started the chat
        // service.
        Intent started = shadowOf(app).getNextStartedService(); // by the main screen
        assertEquals(ChatService.class.getName(), started.getComponent().getClassName());
        // The service is built from that intent, so it runs with whatever extras the main screen
        // set.
        ServiceController<ChatService> chat = Robolectric.buildService(ChatService.class, started).create().startCommand(0, 1);
        ListView list = main.findViewById(R.id.lv_list);
        idleUntil(() -> list.getAdapter().getCount() == 3); // the message centre, lisi, the footer
        View row = list.getChildAt(1);
        assertEquals("lisi", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("有事找你", ((TextView) row.findViewById(R.id.tv_message)).getText().toString());
        // The unread count of 2 matches the two messages sent before login.
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_un_read_count)).getText().toString());
        screenshot(main, "message-list");

        // the header opens the message centre; the row opens the chat and reads it
        shadowOf(main).getNextStartedActivity(); // the permission request of the main screen
        list.getChildAt(0).performClick();
        assertEquals(MessageCenterFragment.class.getName(), shadowOf(main).getNextStartedActivity().getStringExtra("fragname"));
        // Position 1 matches child 1, the lisi row; the row id passed is 0.
        list.performItemClick(row, 1, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("u2", opened.getStringExtra("USER_ID"));
        // The unread count is already 0 in the store when the chat is started, before any chat
        // activity has been built.
        assertEquals(0, DaoManager.getInstance(app).getSession().getMessageUserBeanDao().load("u1#u2").getUnread_count());

        ArrayList<View> delete = new ArrayList<>();
        // The row's delete button is found by its text. findViewsWithText matches any view in the
        // row whose text contains it, ignoring case.
        row.findViewsWithText(delete, "删除", View.FIND_VIEWS_WITH_TEXT);
        delete.get(0).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The count is 2: the message-centre entry and the footer.
        idleUntil(() -> list.getAdapter().getCount() == 2);
        // A count of 0 shows the conversation row was removed from the store, not just hidden from
        // the list.
        assertEquals(0, DaoManager.getInstance(app).getSession().getMessageUserBeanDao().count());
        // The service is destroyed before the activity so the hub connection ends first.
        chat.destroy();
        controller.pause().stop().destroy();
    }
}
