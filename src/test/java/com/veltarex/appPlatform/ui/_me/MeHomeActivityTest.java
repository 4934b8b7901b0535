/*
 * Opens a colleague's page the way React Native does. MyReactActivity is started, its
 * ReactNativeManager native module's toUserMainPage starts MeHomeActivity, and that recorded
 * intent is replayed. The tests then check the four job labels loaded from the server. With
 * permissions granted, the call, SMS and chat buttons start their intents; without them, the call
 * and SMS buttons request the permission instead. The file's click idles the main looper after
 * each tap so the next tap is accepted.
 */
package com.veltarex.appPlatform.ui._me;

import static com.veltarex.TestSupport.idleUntil;
import static com.veltarex.TestSupport.screenshot;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.veltarex.ReactNativeManager;
import com.veltarex.TestSupport;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.ui._home.MyReactActivity;
import com.veltarex.appPlatform.ui._message.MessageChatActivity;

import java.util.List;

import backend.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A colleague's page, opened by React Native: his job, and calling, texting or messaging him. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeHomeActivityTest {
    private LocalBackend server;

    @Before
    public void startServer() throws Exception {
        server = LocalBackend.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The colleague's page as React Native's toUserMainPage opens it, once its profile is shown. */
    static MeHomeActivity openFromReactNative(String uid, int userType) {
        Bundle params = new Bundle();
        // A React activity is needed because the native module is reached only through the React
        // context that the activity's setup creates.
        params.putString("pageName", "TabNav");
        Activity rn = Robolectric.buildActivity(MyReactActivity.class, new Intent().putExtra("params", params)).setup().get();
        // This relies on getCurrentReactContext being non-null once setup has returned.
        ReactNativeManager module = ((ReactApplication) rn.getApplication()).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(ReactNativeManager.class);
        module.toUserMainPage(uid, userType);
        Intent intent = shadowOf(rn).getNextStartedActivity();
        MeHomeActivity page = Robolectric.buildActivity(MeHomeActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.tv_uname);
        // The profile comes from the server. An empty name means it has not arrived yet, and
        // returning earlier would let job read blank labels.
        idleUntil(() -> name.length() > 0);
        return page;
    }

    static List<String> job(MeHomeActivity page) {
        // The order is name, position, department, company, which is the order the tests' expected
        // lists use.
        return List.of(((TextView) page.findViewById(R.id.tv_uname)).getText().toString(),
                ((TextView) page.findViewById(R.id.tv_position)).getText().toString(),
                ((TextView) page.findViewById(R.id.tv_department)).getText().toString(),
                ((TextView) page.findViewById(R.id.tv_company)).getText().toString());
    }

    /** A tap; the page's buttons take the next tap after the main looper ran (ButterKnife's debouncing). */
    static void click(MeHomeActivity page, int id) {
        page.findViewById(id).performClick();
        // Running the main looper's pending tasks re-enables the buttons. Without it, the next
        // click in a test would be dropped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void callsTextsAndMessagesTheColleague() {
        TestSupport.login("lisi", "123456");
        // Granting both permissions up front lets the buttons start their intents directly instead
        // of requesting permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS);
        MeHomeActivity page = openFromReactNative("u1", 0);
        assertEquals(List.of("zhangsan", "安全部经理", "安全部", "示例建设集团有限公司"), job(page));
        screenshot(page, "colleague");

        click(page, R.id.ll_call_phone);
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The tel: and smsto: URIs both carry the phone number from the loaded profile.
        assertEquals("tel:13800000001", call.getDataString());
        click(page, R.id.ll_send_sms);
        Intent sms = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000001", sms.getDataString());
        click(page, R.id.ll_send_news);
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(MessageChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat page receives the colleague through the USER_ID extra.
        assertEquals("u1", chat.getStringExtra("USER_ID"));
    }

    @Test
    public void anOfficePersonByIdAndCallsAskForThePermissionFirst() {
        TestSupport.login("lisi", "123456");
        // The same path with userType 1 and another uid must still load that person's job labels.
        MeHomeActivity page = openFromReactNative("u3", 1);
        assertEquals(List.of("wangwu", "项目经理", "工程部", "示例建设集团有限公司"), job(page));
        click(page, R.id.ll_call_phone);
        // No permission is granted in this test, so each tap requests it.
        // getLastRequestedPermission returns the latest request, so each assertion checks the tap
        // just before it.
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, shadowOf(page).getLastRequestedPermission().requestedPermissions);
        click(page, R.id.ll_send_sms);
        assertArrayEquals(new String[]{Manifest.permission.SEND_SMS}, shadowOf(page).getLastRequestedPermission().requestedPermissions);
    }
}
