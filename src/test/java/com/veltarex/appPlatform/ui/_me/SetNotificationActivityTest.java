/*
 * Tests the notification settings page and the do-not-disturb chooser. open() goes from Me to
 * settings to row 0, and toggle reads the ToggleButton inside a MyToggleView. The detail and
 * comment switches are server settings, saved once the page stops and checked by logging in again.
 * The sound switch is a local preference. Logged out, the server switches start LoginActivity
 * while the sound switch still works. The do-not-disturb tests check that a chosen option reaches
 * the server and that confirming without a choice leaves the server value as it was.
 */
package com.veltarex.appPlatform.ui._me;

import static com.veltarex.TestSupport.idleUntil;
import static com.veltarex.TestSupport.screenshot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.veltarex.TestSupport;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.ui.views.MyToggleView;
import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.ui.LoginActivity;
import com.veltarex.service.ui.MsgNotDisturbFragment;
import com.veltarex.service.util.ServiceUtil;

import java.util.List;

import api.app.FragmentShellActivity;
import backend.LocalBackend;
import g.api.tools.prefs.AppPrefs;
import g.api.views.buttonview.ToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Notification settings and do-not-disturb, as the settings page opens them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetNotificationActivityTest {
    private LocalBackend server;

    @Before
    public void startServer() throws Exception {
        server = LocalBackend.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static ActivityController<SetNotificationActivity> open() {
        // open uses whatever login state the test set before calling it.
        Intent intent = SetFragmentTest.click(SetFragmentTest.openSettings(MeFragmentTest.openMePage()), 0);
        return Robolectric.buildActivity(SetNotificationActivity.class, intent).setup();
    }

    static ToggleButton toggle(SetNotificationActivity page, int id) {
        // This cast holds only for ids whose view is a MyToggleView.
        return ((MyToggleView) page.findViewById(id)).getToggleButton();
    }

    @Test
    public void changesTheNotificationSettingsOnTheServer() {
        TestSupport.login("lisi", "123456");
        ActivityController<SetNotificationActivity> controller = open();
        SetNotificationActivity page = controller.get();
        screenshot(page, "notification-settings");
        // Both server-backed switches start on, as the backend holds them for this user.
        assertTrue(toggle(page, R.id.mtv_msg_detail).isToggleOn());
        assertTrue(toggle(page, R.id.mtv_comment).isToggleOn());
        toggle(page, R.id.mtv_msg_detail).performClick();
        toggle(page, R.id.mtv_comment).performClick();
        toggle(page, R.id.mtv_msg_sound).performClick();
        // The sound switch writes to AppPrefs straight away under RECEIVE_MSG_PLAY_SOUND, read
        // here with true as the default when the key is absent.
        assertFalse(new AppPrefs(page).getBoolean("RECEIVE_MSG_PLAY_SOUND", true));
        // Stopping the page sends the changed switches. The wait polls the cached login result
        // until push_showdetail turns false, which shows the save came back.
        controller.pause().stop();
        idleUntil(() -> !ServiceUtil.getLoginResult(page).setting.push_showdetail);

        // A new page reads the state again, so all three reading off proves the changes were kept.
        SetNotificationActivity again = open().get();
        assertFalse(toggle(again, R.id.mtv_msg_detail).isToggleOn());
        assertFalse(toggle(again, R.id.mtv_comment).isToggleOn());
        assertFalse(toggle(again, R.id.mtv_msg_sound).isToggleOn());
        // Logging in again fetches the settings from the server, so this proves they are stored
        // there and not only in the local cache. push_comment is held as the string "false".
        LoginResultBean.Setting held = TestSupport.login("lisi", "123456").setting;
        assertFalse(held.push_showdetail);
        assertEquals("false", held.extend.push_comment);
    }

    @Test
    public void withoutALoginOnlyTheSoundSwitches() {
        SetNotificationActivity page = open().get();
        toggle(page, R.id.mtv_comment).performClick();
        // Logged out, after the tap the comment switch reads off and LoginActivity is started.
        assertFalse(toggle(page, R.id.mtv_comment).isToggleOn());
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        toggle(page, R.id.mtv_msg_sound).performClick();
        assertFalse(toggle(page, R.id.mtv_msg_sound).isToggleOn());
        page.findViewById(R.id.layout_msg_not_disturb).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void setsDoNotDisturbOnTheServer() {
        TestSupport.login("lisi", "123456");
        SetNotificationActivity page = open().get();
        page.findViewById(R.id.layout_msg_not_disturb).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(MsgNotDisturbFragment.class.getName(), intent.getStringExtra("fragname"));
        FragmentShellActivity notDisturb = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        ListView list = notDisturb.findViewById(R.id.lv_list);
        assertTrue(list.getChildAt(2).findViewById(R.id.iv_check).isSelected()); // "关闭", as the server holds
        screenshot(notDisturb, "do-not-disturb");
        // The choice is single. Tapping row 0 moves the check to it and clears the one on row 2.
        shadowOf(list).performItemClick(0);
        idleUntil(() -> list.getChildAt(0).findViewById(R.id.iv_check).isSelected());
        assertFalse(list.getChildAt(2).findViewById(R.id.iv_check).isSelected());
        // The confirm button sends the choice, and the page finishing is the sign the save
        // completed.
        notDisturb.findViewById(R.id.tv_top_next).performClick();
        idleUntil(notDisturb::isFinishing);
        // Both the cached login result and a fresh login must show the new value.
        assertEquals("on", ServiceUtil.getLoginResult(notDisturb).setting.push_nowarn);
        assertEquals("on", TestSupport.login("lisi", "123456").setting.push_nowarn);
    }

    @Test
    public void confirmingWithoutAChoiceKeepsDoNotDisturb() {
        TestSupport.login("lisi", "123456");
        // The chooser is opened directly, with no arguments.
        FragmentShellActivity notDisturb = TestSupport.shell(MsgNotDisturbFragment.class, null);
        // Confirming without tapping any row must keep the server's "off" value.
        notDisturb.findViewById(R.id.tv_top_next).performClick();
        idleUntil(notDisturb::isFinishing);
        assertEquals("off", TestSupport.login("lisi", "123456").setting.push_nowarn);
    }
}
