/*
 * Checks the Me page in both login states. Logged in, it shows the user's name, header image and
 * menu, and each row starts its own page. Logged out, the user area is hidden, and both the login
 * area and the menu start LoginActivity. openMePage and row are public so the invite and settings
 * tests can reach their pages the same way. A LocalBackend runs around each test to answer the
 * login and serve the header image.
 */
package com.veltarex.appPlatform.ui._me;

import static com.veltarex.TestSupport.screenshot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltarex.TestSupport;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.ui._find.FindFragmentTest;
import com.veltarex.appPlatform.ui._home.NativeToReactActivity;
import com.veltarex.service.ui.LoginActivity;
import com.veltarex.service.ui.PersonalSetFragment;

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
import org.robolectric.annotation.GraphicsMode;

/** The Me page: the user's header and the menu of safety duties, invite and settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeFragmentTest {
    private LocalBackend server;

    @Before
    public void startServer() throws Exception {
        server = LocalBackend.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    public static FragmentShellActivity openMePage() {
        // setup runs create, start and resume, so the fragment's views exist and are laid out
        // before any findViewById.
        return Robolectric.buildActivity(FragmentShellActivity.class,
                FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(), MeFragment.class, null)).setup().get();
    }

    /** The Me page's menu row with the title. */
    public static View row(FragmentShellActivity me, String title) {
        View menu = me.findViewById(R.id.ll_me);
        // getTouchables gives the clickable views in the menu, and the first whose texts contain
        // the title is returned. Throwing AssertionError makes a missing row fail the test at
        // once, instead of a later NullPointerException.
        for (View v : menu.getTouchables())
            if (FindFragmentTest.texts(v).contains(title)) return v;
        throw new AssertionError("no row " + title);
    }

    @Test
    public void showsTheUserAndOpensTheMenuPages() {
        TestSupport.login("lisi", "123456");
        FragmentShellActivity me = openMePage();
        assertTrue(me.findViewById(R.id.rl_login).isShown());
        assertEquals("lisi", ((TextView) me.findViewById(R.id.tv_unickname)).getText().toString());
        assertEquals(List.of("我的安全职责", "邀请同事使用", "设置"), FindFragmentTest.texts(me.findViewById(R.id.ll_me)));
        ImageView header = me.findViewById(R.id.iv_header);
        TestSupport.idleUntil(() -> !(header.getDrawable() instanceof ColorDrawable)); // the header from the server
        screenshot(me, "me");

        // Each getNextStartedActivity takes the next intent from the shadow's queue, so each
        // assertion reads the intent started by the click just before it.
        row(me, "我的安全职责").performClick();
        // This row opens a React Native page, named by pageName inside the params bundle.
        assertEquals("JobDuty", shadowOf(me).getNextStartedActivity().getBundleExtra("params").getString("pageName"));
        row(me, "邀请同事使用").performClick();
        Intent invite = shadowOf(me).getNextStartedActivity();
        assertEquals(MeFriendActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("邀请同事使用", invite.getStringExtra("title"));
        row(me, "设置").performClick();
        // The fragname extra names the fragment that a shell activity will host.
        assertEquals(SetFragment.class.getName(), shadowOf(me).getNextStartedActivity().getStringExtra("fragname"));
        me.findViewById(R.id.rl_login).performClick();
        assertEquals(PersonalSetFragment.class.getName(), shadowOf(me).getNextStartedActivity().getStringExtra("fragname"));
    }

    @Test
    public void loggedOutItAsksForALogin() {
        // No login is made, so the page opens in its logged-out state.
        FragmentShellActivity me = openMePage();
        assertFalse(me.findViewById(R.id.rl_login).isShown());
        me.findViewById(R.id.ll_not_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
        // The menu rows also require a login, not only the login area.
        row(me, "我的安全职责").performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
        screenshot(me, "me-logged-out");
    }
}
