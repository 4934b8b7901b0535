/*
 * Tests the one-to-one chat screen against a local backend, with the other user connected to the
 * chat hub through TestSupport.chatAs. The chat tables are cleared before each test, so messages
 * and conversation rows stored by an earlier test do not show. Some tests run the real ChatService
 * so that hub traffic reaches the screen. Others feed messages straight into a Receiver, which
 * stores them for the screen to read when it opens. Assertions read the list adapter: position 0
 * is the oldest row shown and the last position is the footer.
 */
package com.veltarex.appPlatform.ui._message;

import static com.veltarex.TestSupport.idleUntil;
import static com.veltarex.TestSupport.screenshot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.veltarex.TestSupport;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._message.MessageDataBean;
import com.veltarex.appPlatform.dr.greendao.MessageDataBeanDao;
import com.veltarex.appPlatform.dr.greendao.MessageUserBeanDao;
import com.veltarex.service.bg.schat.ChatService;
import com.veltarex.service.bg.schat.ChatUtils;
import com.veltarex.service.bg.schat.receive.ReceiveBean;
import com.veltarex.service.bg.schat.receive.Receiver;
import com.veltarex.service.bg.schat.send.SendBean;
import com.veltarex.service.bg.schat.send.SendEvent;
import com.veltarex.service.util.DaoManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.LocalBackend;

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
import org.robolectric.shadows.ShadowToast;

/**
 * Chatting with another user through the chat hub: the sent message reaches lisi and its echo
 * replaces the local row; lisi's answer shows in the open chat and is stored read; reopening the
 * chat pages the history back from the local store.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageChatTest {
    private LocalBackend server;

    @Before
    public void startServer() throws Exception {
        server = LocalBackend.start();
        // Cleared after the backend starts and before any login, so each test begins with no
        // stored chat rows.
        TestSupport.clearChatTables();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void chatsWithAnotherUser() throws Exception {
        // A copy-on-write list, because the hub client adds to it off the test thread while the
        // test reads it.
        List<ReceiveBean.ImMsgBean> lisiGot = new CopyOnWriteArrayList<>();
        // lisi is a separate hub connection that records every message delivered to it.
        HubProxy lisi = TestSupport.chatAs("lisi", lisiGot);
        TestSupport.login("zhangsan", "123456");
        // startCommand(0, 1) delivers onStartCommand as a plain start would, with flags 0 and
        // start id 1.
        ServiceController<ChatService> service = Robolectric.buildService(ChatService.class).create().startCommand(0, 1);
        // as the "send a message" button of lisi's page opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageChatActivity.class)
                .putExtra("USER_ID", "u2").putExtra("USER_NICKNAME", "lisi");
        // The extras name the peer as uid u2 with nickname lisi, the same extras the profile
        // page's button sends.
        ActivityController<MessageChatActivity> controller = Robolectric.buildActivity(MessageChatActivity.class, intent).setup();
        MessageChatActivity chat = controller.get();
        ListView list = chat.findViewById(R.id.lv_list);

        ((EditText) chat.findViewById(R.id.et_input)).setText("你好");
        chat.findViewById(R.id.tv_send).performClick();
        // The count is 2, the local row plus the footer, and it holds before any network reply.
        assertEquals(2, list.getAdapter().getCount()); // shown at once, and the footer
        // Waits on both sides: lisi has received the text, and row 0 is now the hub's echo with
        // is_local false instead of the local row.
        idleUntil(() -> !lisiGot.isEmpty() && !((MessageDataBean) list.getAdapter().getItem(0)).getIs_local());
        assertEquals("你好", lisiGot.get(0).msg);
        assertEquals("u1", lisiGot.get(0).from.uid);

        // Send goes to uid u1 with a type, the text and an empty JSON extra. get() blocks until
        // the hub acknowledges the call.
        lisi.invoke(SendBean.class, "Send", "u1", "text", "收到", "{}").get();
        // The count is 3: the sent message, lisi's answer and the footer.
        idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("收到", ((MessageDataBean) list.getAdapter().getItem(1)).getMsg());
        screenshot(chat, "message-chat");
        MessageUserBeanDao users = DaoManager.getInstance(chat).getSession().getMessageUserBeanDao();
        // detachAll empties the DAO's identity cache, so load reads the row the service wrote
        // rather than a cached entity.
        users.detachAll();
        // The conversation key joins both uids with '#'. The unread count is 0 because the chat
        // was open when the answer arrived.
        assertEquals(0, users.load("u1#u2").getUnread_count());

        controller.pause().stop().destroy();
        // A fresh activity still shows three rows, so they come from the local store and not from
        // the first instance.
        controller = Robolectric.buildActivity(MessageChatActivity.class, intent).setup();
        assertEquals(3, ((ListView) controller.get().findViewById(R.id.lv_list)).getAdapter().getCount());
        controller.pause().stop().destroy();
        // The service is destroyed after the activity, so its hub connection ends with the test.
        service.destroy();
    }

    /** Two messages that arrive together show in their own rows, not as the newer one twice. */
    @Test
    public void showsMessagesArrivingTogether() throws Exception {
        // The roles are swapped here: zhangsan is the remote peer and lisi is logged in on the
        // device.
        HubProxy zhangsan = TestSupport.chatAs("zhangsan", new ArrayList<>());
        TestSupport.login("lisi", "123456");
        ServiceController<ChatService> service = Robolectric.buildService(ChatService.class).create().startCommand(0, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageChatActivity.class).putExtra("USER_ID", "u1");
        ActivityController<MessageChatActivity> controller = Robolectric.buildActivity(MessageChatActivity.class, intent).setup();
        ListView list = controller.get().findViewById(R.id.lv_list);
        zhangsan.invoke(SendBean.class, "Send", "u2", "text", "收到，辛苦了", "{}").get();
        zhangsan.invoke(SendBean.class, "Send", "u2", "text", "明天把整改照片也发我", "{}").get();
        // both are stored before the main looper hands the first to the chat
        MessageDataBeanDao messages = DaoManager.getInstance(controller.get()).getSession().getMessageDataBeanDao();
        // Real sleeps, up to 3000 × 10 ms = 30 s, because the service stores on its own thread.
        // Both messages are saved before the paused main looper gives the chat either one, which
        // is the case where each row must keep its own text.
        for (int i = 0; i < 3000 && messages.count() < 2; i++) Thread.sleep(10);
        // The count is 3: two messages in arrival order plus the footer.
        idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("收到，辛苦了", ((MessageDataBean) list.getAdapter().getItem(0)).getMsg());
        assertEquals("明天把整改照片也发我", ((MessageDataBean) list.getAdapter().getItem(1)).getMsg());
        controller.pause().stop().destroy();
        service.destroy();
    }

    /** lisi's own message shows its progress while it is being sent, and the failed mark after a failed send. */
    @Test
    public void ownMessagesShowTheirSendingState() {
        TestSupport.login("lisi", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageChatActivity.class).putExtra("USER_ID", "u1");
        ActivityController<MessageChatActivity> controller = Robolectric.buildActivity(MessageChatActivity.class, intent).setup();
        ListView list = controller.get().findViewById(R.id.lv_list);
        // The event is built for lisi (u2) writing to zhangsan (u1), with its other arguments
        // null.
        SendEvent sending = new SendEvent("u2", "lisi", null, "u1", "zhangsan", null, null, null);
        sending.msg = "整改照片已上传";
        sending.msg_type = "text";
        sending.local_msg_id = ChatUtils.getLocalMsgId();
        // A Receiver for the signed-in uid u2. No service or hub traffic is involved: the states
        // are pushed straight in.
        Receiver receiver = new Receiver(RuntimeEnvironment.getApplication(), "u2");
        receiver.receiveLocal(sending); // as the sender shows it before the hub answers
        idleUntil(() -> list.getAdapter().getCount() == 2);
        View row = list.getChildAt(0);
        // isShown also needs every ancestor to be visible and attached, so this checks the row as
        // laid out.
        assertTrue(row.findViewById(R.id.pb_progress).isShown());
        assertFalse(row.findViewById(R.id.iv_send_fail).isShown());
        // The same event object, with the same local_msg_id, is flipped to failed and sent again.
        // Row 0 is then expected to change state.
        sending.is_local_send_fail = true;
        receiver.receiveLocal(sending); // as the sender echoes a failed answer
        idleUntil(() -> list.getChildAt(0).findViewById(R.id.iv_send_fail).isShown());
        assertFalse(list.getChildAt(0).findViewById(R.id.pb_progress).isShown());
        controller.pause().stop().destroy();
    }

    /** Messages sent within one second show in the order they came when the chat opens. */
    @Test
    public void ordersMessagesOfOneSecond() {
        TestSupport.login("zhangsan", "123456");
        Receiver receiver = new Receiver(RuntimeEnvironment.getApplication(), "u1");
        // All three messages carry sendtime 1700000000, so the send time alone cannot order them.
        // They are ids m1 to m3, received in that order.
        for (int i = 1; i <= 3; i++) {
            receiver.receive(new Gson().fromJson("{\"id\":\"m" + i + "\",\"msg\":\"第" + i + "条\",\"sendtime\":1700000000,"
                    + "\"from\":{\"uid\":\"u2\"},\"to\":{\"uid\":\"u1\"}}", ReceiveBean.ImMsgBean.class), false, false);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageChatActivity.class).putExtra("USER_ID", "u2");
        ActivityController<MessageChatActivity> controller = Robolectric.buildActivity(MessageChatActivity.class, intent).setup();
        ListView list = controller.get().findViewById(R.id.lv_list);
        // The rows must come back in the order they were received, first to third.
        for (int i = 0; i < 3; i++) assertEquals("第" + (i + 1) + "条", ((MessageDataBean) list.getAdapter().getItem(i)).getMsg());
        controller.pause().stop().destroy();
    }

    /** The history shows 20 messages and pages back 20 more on each pull, then says there are no more. */
    @Test
    public void pagesHistoryBack() {
        TestSupport.login("zhangsan", "123456");
        Receiver receiver = new Receiver(RuntimeEnvironment.getApplication(), "u1");
        // 25 messages, each one second newer than the last.
        for (int i = 1; i <= 25; i++) {
            ReceiveBean.ImMsgBean msg = new Gson().fromJson("{\"id\":\"m" + i + "\",\"msg\":\"第" + i + "条\",\"msg_type\":\"text\","
                    + "\"sendtime\":" + (1700000000 + i) + ",\"from\":{\"uid\":\"u2\"},\"to\":{\"uid\":\"u1\"}}", ReceiveBean.ImMsgBean.class);
            receiver.receive(msg, false, false);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageChatActivity.class).putExtra("USER_ID", "u2");
        ActivityController<MessageChatActivity> controller = Robolectric.buildActivity(MessageChatActivity.class, intent).setup();
        ListView list = controller.get().findViewById(R.id.lv_list);
        // The count is 21: the newest 20 plus the footer. Item 0 is the sixth message, because 25
        // − 20 = 5 older ones are not loaded yet.
        assertEquals(21, list.getAdapter().getCount());
        assertEquals("第6条", ((MessageDataBean) list.getAdapter().getItem(0)).getMsg());
        // Called directly, as a pull on the list would call it.
        controller.get().onRefresh(false, true);
        // The count is 26: the 5 older messages are added on top, giving 25 plus the footer.
        idleUntil(() -> list.getAdapter().getCount() == 26);
        assertEquals("第1条", ((MessageDataBean) list.getAdapter().getItem(0)).getMsg());
        controller.get().onRefresh(false, true);
        // With nothing older left, one idle is enough for the toast to be posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已经没有更多的消息记录", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }
}
