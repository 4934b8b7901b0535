package com.veltarex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.veltarex.appPlatform.dr.greendao.DaoSession;
import com.veltarex.service.bg.schat.ChatConstant;
import com.veltarex.service.bg.schat.receive.ReceiveBean;
import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.util.DaoManager;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.service.util.ServiceUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import com.github.signalr4j.client.hubs.HubConnection;
import com.github.signalr4j.client.hubs.HubProxy;
import api.app.FragmentShellActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The few helpers the app's tests share: waiting for the server, logging in, screenshots. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Runs the main looper (where Volley delivers answers) until the condition holds, for 30 s at
     * most; its clock moves on with the time waited, so posted delays run as on a device.
     */
    public static void idleUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time because the condition may wait on real threads and the
        // local server, which the looper's clock does not drive.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Each pass moves the looper clock on by 10 ms, so delayed posts come due at about the
            // pace of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The condition is checked after idling, because answers are delivered on the main
            // looper.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // This real pause gives background threads and the server time to answer before
                // the next pass.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A fragment in the fragment shell, as the app's createIntent calls open it. */
    public static FragmentShellActivity shell(Class<?> fragment, Bundle args) {
        return Robolectric.buildActivity(FragmentShellActivity.class,
                FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(), fragment, args)).setup().get();
    }

    /** Logs in through the app's own request and stores the result as the login screen does. */
    public static LoginResultBean login(String id, String password) {
        AtomicReference<LoginResultBean> result = new AtomicReference<>();
        UPMember.getInstance().login(id, password, "", null, null, "",
                new GsonCallBack<JsonElementBean>(RuntimeEnvironment.getApplication()) {
                    @Override
                    protected void onDoSuccess(JsonElementBean bean) {
                        result.set(new Gson().fromJson(bean.result, LoginResultBean.class));
                    }
                });
        // A login that never succeeds leaves result null, so this times out after 30 s.
        idleUntil(() -> result.get() != null);
        // The login is stored as the app's current user, so a later login call replaces it.
        ServiceUtil.saveLoginResult(RuntimeEnvironment.getApplication(), result.get());
        return result.get();
    }

    /** Draws the activity's window into target/screens/NAME.png (real pixels under GraphicsMode NATIVE). */
    public static File screenshot(Activity activity, String name) {
        return screenshot(activity.getWindow().getDecorView(), name);
    }

    /** Draws one window's root view (e.g. a dialog's decor view) into target/screens/NAME.png. */
    public static File screenshot(View root, String name) {
        // Pending layout and posted work run first, so the picture shows the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        // createBitmap rejects a zero width or height, which a view that was never laid out has;
        // 1×1 is used instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        // The result of mkdirs is not checked; if the directory is still missing, opening the
        // stream fails with an AssertionError.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /**
     * Plays another user of the chat: logs in as id (log the app's own user in after this) and
     * connects to the chat hub with signalr4j as the app does; chat messages to id go to inbox.
     */
    public static HubProxy chatAs(String id, List<ReceiveBean.ImMsgBean> inbox) throws Exception {
        // The login stores this user as the app's, which is why the app's own user must log in
        // after this call.
        HubConnection connection = new HubConnection(AppBootstrap.getChatHost(), "utoken=" + login(id, "123456").utoken,
                true, (message, level) -> { });
        HubProxy hub = connection.createHubProxy(ChatConstant.getSchatHubName());
        hub.on("onReciveChatMessage", inbox::add, ReceiveBean.ImMsgBean.class);
        // get() blocks until the connection is up, so messages sent after this reach inbox.
        connection.start().get();
        return hub;
    }

    /** Empties the chat tables: DaoManager keeps its database open from one test to the next. */
    public static void clearChatTables() {
        DaoSession session = DaoManager.getInstance(RuntimeEnvironment.getApplication()).getSession();
        // Both tables are cleared, because the open database keeps rows from earlier tests.
        session.getMessageUserBeanDao().deleteAll();
        session.getMessageDataBeanDao().deleteAll();
    }
}
