/*
 * Exercises the settings list opened from the Me page. The first test checks the intent each row
 * starts, then logs out: the settings page finishes with RESULT_OK and the Me page shows its
 * logged-out area once resumed. The second test checks that after a logout, another user's work
 * menu is built from that user's own rights. openSettings and click are reused by the notification
 * and feedback tests.
 */
package com.veltarex.appPlatform.ui._me;

import static com.veltarex.TestSupport.screenshot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.veltarex.TestSupport;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.ui.GuideActivity;
import com.veltarex.appPlatform.ui._find.FindFragmentTest;
import com.veltarex.service.util.ServiceUtil;

import java.util.List;

import api.app.FragmentShellActivity;
import backend.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The settings page: notification settings, feedback, the guide, and logging out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetFragmentTest {
    private LocalBackend server;

    @Before
    public void startServer() throws Exception {
        server = LocalBackend.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The settings page as the Me page's "设置" opens it. */
    public static FragmentShellActivity openSettings(FragmentShellActivity me) {
        MeFragmentTest.row(me, "设置").performClick();
        // The intent the Me page recorded is replayed into a new shell activity, which shows the
        // settings fragment.
        return Robolectric.buildActivity(FragmentShellActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
    }

    static Intent click(FragmentShellActivity settings, int position) {
        ListView list = settings.findViewById(R.id.lv_list);
        // Positions follow the list: 0 notifications, 1 feedback, 2 guide, 3 logout. The next
        // started intent is returned, and callers of the logout row ignore it.
        shadowOf(list).performItemClick(position);
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void opensItsPagesAndLogsOut() {
        TestSupport.login("lisi", "123456");
        // The controller is kept so the Me page can be paused and resumed after logging out; get
        // alone would give no lifecycle handle.
        ActivityController<FragmentShellActivity> meController = Robolectric.buildActivity(FragmentShellActivity.class,
                FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(), MeFragment.class, null)).setup();
        FragmentShellActivity me = meController.get();
        FragmentShellActivity settings = openSettings(me);
        // Reading the whole window picks up the top bar's title "设置" before the four row titles.
        assertEquals(List.of("设置", "消息通知", "意见反馈", "功能介绍", "退出登录"),
                FindFragmentTest.texts(settings.getWindow().getDecorView()));
        screenshot(settings, "settings");

        Intent notify = click(settings, 0);
        assertEquals(SetNotificationActivity.class.getName(), notify.getComponent().getClassName());
        assertEquals("消息通知", notify.getStringExtra("TITLE"));
        assertEquals(SetSuggestActivity.class.getName(), click(settings, 1).getComponent().getClassName());
        // With IS_FOR_SEE true, the guide is opened for viewing.
        assertTrue(click(settings, 2).getBooleanExtra(GuideActivity.IS_FOR_SEE, false));

        click(settings, 3);
        // Logging out clears the login state as soon as the row is clicked.
        assertFalse(ServiceUtil.isLoggedIn(settings));
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // The Me page updates its login area when resumed, so the pause and resume are what make
        // the logged-out area appear.
        meController.pause().resume();
        assertTrue(me.findViewById(R.id.ll_not_login).isShown());
    }

    @Test
    public void theNextUserGetsTheirOwnWorkMenu() {
        TestSupport.login("zhangsan", "123456");
        assertTrue(FindFragmentTest.texts(FindFragmentTest.openWorkPage().findViewById(R.id.ll_more_work)).contains("班组管理"));
        // Logging out through settings row 3 before the next login.
        click(openSettings(MeFragmentTest.openMePage()), 3);
        TestSupport.login("lisi", "123456");
        // The item shown to the first user is missing now, so the menu must not carry over from
        // the previous login.
        assertFalse(FindFragmentTest.texts(FindFragmentTest.openWorkPage().findViewById(R.id.ll_more_work)).contains("班组管理"));
    }
}
