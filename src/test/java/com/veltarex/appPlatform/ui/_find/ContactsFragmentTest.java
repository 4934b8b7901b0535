package com.veltarex.appPlatform.ui._find;

import static com.veltarex.TestSupport.idleUntil;
import static com.veltarex.TestSupport.screenshot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veltarex.TestSupport;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.ui._me.MeHomeActivity;
import com.veltarex.appPlatform.ui._message.MessageChatActivity;

import api.app.FragmentShellActivity;
import backend.LocalBackend;
import g.api.views.tree.Node;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Picking a contact and starting a chat: the work page's "通讯录", a department, a colleague, "发消息". */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactsFragmentTest {
    private LocalBackend server;

    @Before
    public void startServer() throws Exception {
        server = LocalBackend.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Clicks the first node whose name matches. Header views come before adapter items in the
     * list, so the click position is offset by their count.
     */
    static void clickNode(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (name.equals(((Node) list.getAdapter().getItem(i)).getName())) {
                shadowOf(list).performItemClick(i + list.getHeaderViewsCount());
                return;
            }
        // A missing name fails the test instead of silently clicking nothing.
        throw new AssertionError("no contact " + name);
    }

    @Test
    public void picksAColleagueAndStartsAChatWithHim() {
        // The login comes before the page opens, so its requests go out as lisi.
        TestSupport.login("lisi", "123456");
        FragmentShellActivity work = FindFragmentTest.openWorkPage();
        FindFragmentTest.row(work, "通讯录").performClick();
        Intent contactsIntent = shadowOf(work).getNextStartedActivity();
        assertEquals(ContactsFragment.class.getName(), contactsIntent.getStringExtra("fragname"));

        FragmentShellActivity contacts = Robolectric.buildActivity(FragmentShellActivity.class, contactsIntent).setup().get();
        ListView list = contacts.findViewById(R.id.lv_list);
        // Loading is asynchronous; once loaded, the top level shows two nodes.
        idleUntil(() -> list.getAdapter().getCount() == 2);
        clickNode(list, "工程部");
        // Expanding 工程部 adds its two members, taking the list from 2 rows to 4.
        assertEquals(4, list.getAdapter().getCount());
        screenshot(contacts, "contacts");
        clickNode(list, "王五");
        Intent home = shadowOf(contacts).getNextStartedActivity();
        assertEquals(MeHomeActivity.class.getName(), home.getComponent().getClassName());
        // On the local server, u3 is the id of 王五.
        assertEquals("u3", home.getStringExtra("USER_ID"));

        MeHomeActivity page = Robolectric.buildActivity(MeHomeActivity.class, home).setup().get();
        TextView name = page.findViewById(R.id.tv_uname);
        // Waiting for the profile to load means the chat intent carries a nickname.
        idleUntil(() -> name.length() > 0);
        page.findViewById(R.id.ll_send_news).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(MessageChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u3", chat.getStringExtra("USER_ID"));
        assertTrue(chat.getStringExtra("USER_NICKNAME").length() > 0);
    }

    @Test
    public void searchesByName() {
        TestSupport.login("lisi", "123456");
        FragmentShellActivity contacts = Robolectric.buildActivity(FragmentShellActivity.class,
                FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(), ContactsFragment.class, new Bundle())).setup().get();
        ListView list = contacts.findViewById(R.id.lv_list);
        idleUntil(() -> list.getAdapter().getCount() == 2);
        EditText search = contacts.findViewById(R.id.et_search);
        search.setText("赵");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search for 赵 leaves only the one matching node.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("赵六", ((Node) list.getAdapter().getItem(0)).getName());
        search.setText(""); // a cleared search shows everyone again
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(2, list.getAdapter().getCount());
    }
}
