/*
 * Runs background messaging against a LocalBackend that is started before each test and stopped
 * after it, with the chat tables cleared first. The chat tests sign a second account into the hub,
 * send to u1 (the uid the zhangsan login yields), then log in and start ChatService by hand. The
 * results are read from the greenDAO tables, the cached command list and the application's
 * broadcast log. Other tests feed the command Receiver directly and listen on EventBus, send
 * broadcasts to PushReceiver and run the service it starts, or run MobileDataService after the
 * splash screen. State is shared through the application, its preferences, the database singleton
 * and the default EventBus.
 */
package com.veltarex.service.bg.schat;

import static com.veltarex.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.veltarex.TestSupport;
import com.veltarex.appPlatform.dr._message.MessageDataBean;
import com.veltarex.appPlatform.dr._home.UPSupervise;
import com.veltarex.appPlatform.dr.greendao.MessageDataBeanDao;
import com.veltarex.appPlatform.dr.greendao.MessageUserBeanDao;
import com.veltarex.appPlatform.ui.LogoActivity;
import com.veltarex.appPlatform.ui._home.MyReactActivity;
import com.veltarex.appPlatform.ui._message.MessageEvent;
import com.veltarex.service.bg.MobileDataService;
import com.veltarex.service.bg.schat.push.PushDealService;
import com.veltarex.service.bg.schat.push.PushReceiver;
import com.veltarex.service.bg.schat.receive.Receiver;
import com.veltarex.service.bg.schat.receive.ReceiveBean;
import com.veltarex.service.bg.schat.send.SendBean;
import com.veltarex.service.dr._html5.BroadcastReceiverTools;
import com.veltarex.service.dr._mobile.DataType;
import com.veltarex.service.util.DaoManager;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.StringBean;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.LocalBackend;
import de.greenrobot.event.EventBus;
import g.api.tools.cache.SharedPrefs;
import g.api.tools.ghttp.RequestParams;
import g.api.tools.prefs.AppPrefs;

import com.github.signalr4j.client.hubs.HubProxy;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * What arrives in the background: chat and command messages stored and counted, the chat
 * connection following the network, the push receiver and its service, the data tables' refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundMessagesTest {
    /**
     * A fresh backend per test, so hub queues and accounts start over.
     */
    private LocalBackend server;
    private final Application app = RuntimeEnvironment.getApplication();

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
    public void storesAndCountsWhatArrives() throws Exception {
        // while zhangsan is away, lisi writes to him and adds a matter naming him its leader
        HubProxy lisi = TestSupport.chatAs("lisi", new ArrayList<>());
        // get() blocks until the hub takes the message, so it is waiting before zhangsan logs in.
        lisi.invoke(SendBean.class, "Send", "u1", "text", "在吗", "{}").get();
        RequestParams matter = new RequestParams();
        matter.put("title", "临时用电检查");
        matter.put("leader", new JSONObject().put("uid", "u1"));
        // A one-element array lets the anonymous callback set a flag that idleUntil can poll.
        boolean[] added = {false};
        UPSupervise.getInstance().addSuperviseMatters(app, matter, new GsonCallBack<StringBean>(app) {
            @Override
            protected void onDoSuccess(StringBean bean) {
                added[0] = true;
            }
        });
        idleUntil(() -> added[0]);
        // Login comes after the message and the matter are both queued. The service therefore
        // receives them when it connects.
        TestSupport.login("zhangsan", "123456");

        // Robolectric does not run services on its own, so ChatService is created and given a
        // start command with flags 0 and start id 1.
        ServiceController<ChatService> chat = Robolectric.buildService(ChatService.class).create().startCommand(0, 1);
        MessageUserBeanDao users = DaoManager.getInstance(app).getSession().getMessageUserBeanDao();
        List<String> sent = new CopyOnWriteArrayList<>();
        idleUntil(() -> {
            // Each poll re-reads the whole broadcast log, so actions are added again and again.
            // This is harmless because only contains() is checked.
            for (Intent i : shadowOf(app).getBroadcastIntents()) sent.add(i.getAction());
            return sent.contains(BroadcastReceiverTools.INTENT_IM_MESSAGE) && sent.contains(BroadcastReceiverTools.INTENT_CMD_MESSAGE);
        });
        // The conversation row keyed "u1#u2" holds one unread message and keeps the last text.
        assertEquals(1, users.load("u1#u2").getUnread_count());
        assertEquals("在吗", users.load("u1#u2").getMsg().getMsg());
        // With null as its second argument, the count is the one command the added matter
        // produced.
        assertEquals(1, ChatUtils.calculateCMDMsgUnRead(app, null));
        // Commands are cached as a LinkedList under this key, with the newest last.
        LinkedList<ReceiveBean.CMDMsgBean> cmd = (LinkedList<ReceiveBean.CMDMsgBean>) SharedPrefs.get(app).getAsObject("cache_key_cmd_msg");
        assertEquals("新的督办事项", cmd.getLast().content.title);
        // Destroying the service closes its connection before the next test's backend starts.
        chat.destroy();
    }

    /** A to-do command asks the home screen to refresh, unless the previous command came within 5 s. */
    @Test
    public void refreshesTheHomeOnToDos() {
        // Only the func field is set, the one the receiver needs to treat a command as a to-do.
        ReceiveBean.CMDMsgBean todo = new Gson().fromJson("{\"content\":{\"extend\":{\"func\":\"wf_todo\"}}}", ReceiveBean.CMDMsgBean.class);
        FlagListener home = new FlagListener();
        EventBus.getDefault().register(home);
        Receiver receiver = new Receiver(app, "u1");
        // The second arguments 5001 and 5000 sit on either side of the 5 s limit. The test expects
        // exactly one refresh event from the two calls.
        receiver.receiveCMDMsg(todo, 5001);
        receiver.receiveCMDMsg(todo, 5000);
        EventBus.getDefault().unregister(home);
        assertEquals(List.of(MessageEvent.TO_FLAG_HOME_REFRESH), home.flags);
        // Both commands still count as unread, whether or not they caused a refresh.
        assertEquals(2, ChatUtils.calculateCMDMsgUnRead(app, null));
    }

    /**
     * Registered on the default EventBus, which delivers to the public onEvent method by its name.
     * The class is public static so the bus can reach that method. Each event's toFlag is recorded
     * in arrival order.
     */
    public static class FlagListener {
        final List<Integer> flags = new ArrayList<>();

        public void onEvent(MessageEvent event) {
            flags.add(event.toFlag);
        }
    }

    /** Network lost: the connection closes and messages wait at the hub; network back: they arrive. */
    @Test
    public void followsTheNetwork() throws Exception {
        HubProxy lisi = TestSupport.chatAs("lisi", new ArrayList<>());
        TestSupport.login("zhangsan", "123456");
        ServiceController<ChatService> chat = Robolectric.buildService(ChatService.class).create().startCommand(0, 1);
        // registered by the service: since API 24 no manifest receiver gets this broadcast
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        MessageDataBeanDao messages = DaoManager.getInstance(app).getSession().getMessageDataBeanDao();
        lisi.invoke(SendBean.class, "Send", "u1", "text", "一", "{}").get();
        // The first message arrives while the network is up, as the baseline.
        idleUntil(() -> messages.count() == 1);

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        // With no active network the broadcast makes the service see the network as lost.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The pause gives the connection time to close before the second message is sent, so the
        // message waits at the hub.
        Thread.sleep(1000);
        lisi.invoke(SendBean.class, "Send", "u1", "text", "二", "{}").get();
        // Two seconds gives the message time to arrive if the connection were still open. The
        // count staying at 1 shows it did not arrive.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messages.count());

        // The saved wifi info is restored and announced, and the held message then arrives,
        // bringing the count to 2.
        shadowOf(cm).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(() -> messages.count() == 2);
        chat.destroy();
    }

    /** A push: its channel id is kept; a tapped notice is cached, broadcast and handed to React Native. */
    @Test
    public void handsOnPushes() {
        Bundle params = new Bundle();
        params.putString("pageName", "TabNav");
        // The React activity is set up with its page named in a params bundle before any push is
        // sent. The listener registered next collects each event name and payload sent to JS.
        Robolectric.buildActivity(MyReactActivity.class, new Intent(app, MyReactActivity.class).putExtra("params", params)).setup();
        List<String> js = new CopyOnWriteArrayList<>();
        DeviceEventManagerModule.EventListener listener = (name, data) -> js.add(name + " " + data);
        DeviceEventManagerModule.addEventListener(listener);
        // An explicit component sends each broadcast only to PushReceiver. Each event copies this
        // intent and adds its own extras.
        Intent push = new Intent().setComponent(new ComponentName(app, PushReceiver.class));

        app.sendBroadcast(new Intent(push).putExtra("event", "bind").putExtra("content", "channel-1"));
        shadowOf(Looper.getMainLooper()).idle();
        // A "bind" event stores its content as the channel id.
        assertEquals("channel-1", new AppPrefs(app).getString("channel_id", ""));

        app.sendBroadcast(new Intent(push).putExtra("event", "notification_clicked").putExtra("title", "督办确认")
                .putExtra("description", "请确认").putExtra("custom", "{\"func\":\"notice\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        // A clicked notice caches its custom JSON, whose func is read back here.
        assertEquals("notice", ChatUtils.getPushData(app).func);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(BroadcastReceiverTools.INTENT_PUSH_MESSAGE, sent.get(sent.size() - 1).getAction());
        // The receiver starts PushDealService. The test runs it itself with that same intent.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(PushDealService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(PushDealService.class, service).create().startCommand(0, 1);
        idleUntil(() -> !js.isEmpty());
        // The payload passed to JS carries the notice's fields plus launchFromNotification set to
        // true.
        assertTrue(js.get(0).startsWith("ReceivePushNotification {\"func\":\"notice\",\"launchFromNotification\":true"));
        // The listener is static, so it is removed before later tests run.
        DeviceEventManagerModule.removeEventListener(listener);
    }

    /** The splash of a logged-in user loads the data tables: from the bundled versions, then as the server lists them. */
    @Test
    public void refreshesTheDataTables() throws Exception {
        // a new process opens its database anew: drop the one an earlier test's app left open
        java.lang.reflect.Field open = DaoManager.class.getDeclaredField("instance");
        open.setAccessible(true);
        open.set(null, null);
        TestSupport.login("zhangsan", "123456");
        Robolectric.buildActivity(LogoActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // Advancing the clock 200 ms lets the splash screen run its delayed work, which starts
        // services.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent check = null;
        // Drains the started-service queue and keeps the last MobileDataService intent, skipping
        // any other services.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            if (i.getComponent().getClassName().equals(MobileDataService.class.getName())) check = i;
        Robolectric.buildService(MobileDataService.class, check).create().startCommand(0, 1);
        DaoManager dao = new DaoManager(app);
        idleUntil(() -> DaoManager.countRows(dao.getDao(DataType.CONTACTS)) > 0 && DaoManager.countRows(dao.getDao(DataType.SELECTION_WBS)) > 0);
        // The version recorded for the contacts table comes from the bundled data.
        assertEquals("1.0", new AppPrefs(app).getString("CONTACTS_version_value", ""));

        // not a new version: the server lists the tables whose version it does not have
        DaoManager.deleteAllRows(dao.getDao(DataType.CONTACTS));
        new AppPrefs(app).remove("CONTACTS_version_value");
        MobileDataService.check(app, DataType.CONTACTS);
        Robolectric.buildService(MobileDataService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        idleUntil(() -> DaoManager.countRows(dao.getDao(DataType.CONTACTS)) > 0);
    }
}
